package com.pelvivio.aps.meetmobile.util;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {

    public static char charAtOrNul(int index, String str) {
        if (index >= str.length())
            return '\u0000';
        return str.charAt(index);
    }

    @Override
    public final int compare(Object ob1, Object ob2) {

        String s1 = ob1.toString();
        String s2 = ob2.toString();

        int thisMarker, thatMarker;
        thisMarker = thatMarker = 0;

        char thisChar, thatChar;

        while (true) {
            thisChar = charAtOrNul(thisMarker, s1);
            thatChar = charAtOrNul(thatMarker, s2);

            int thisLeadingZeros, thatLeadingZeros;
            thisLeadingZeros = thatLeadingZeros = 0;

            while (Character.isSpaceChar(thisChar) || thisChar == '0') {
                thisLeadingZeros = (thisChar == '0') ? thisLeadingZeros + 1 : 0;
                thisMarker++;
                thisChar = charAtOrNul(thisMarker, s1);
            }

            while (Character.isSpaceChar(thatChar) || thatChar == '0') {
                thatLeadingZeros = (thatChar == '0') ? thatLeadingZeros + 1 : 0;
                thatMarker++;
                thatChar = charAtOrNul(thatMarker, s2);
            }

            if (Character.isDigit(thisChar) && Character.isDigit(thatChar)) {
                // compare the digit runs on their own, keeping the outer markers in place
                String thisRest = s1.substring(thisMarker);
                String thatRest = s2.substring(thatMarker);
                int thisDigitMarker, thatDigitMarker, result;
                thisDigitMarker = thatDigitMarker = result = 0;

                char thisDigit, thatDigit;

                while (true) {
                    thisDigit = charAtOrNul(thisDigitMarker, thisRest);
                    thatDigit = charAtOrNul(thatDigitMarker, thatRest);

                    if (!Character.isDigit(thisDigit) && !Character.isDigit(thatDigit))
                        break;

                    final boolean thisIsDigit = Character.isDigit(thisDigit);
                    final boolean thatIsDigit = Character.isDigit(thatDigit);

                    if (thisIsDigit != thatIsDigit)
                        return (thisIsDigit) ? 1 : -1;

                    if (thisDigit < thatDigit)
                        result = result == 0 ? -1 : result;
                    else if (thisDigit > thatDigit)
                        result = result == 0 ? 1 : result;
                    else if (thisDigit == '\u0000' && thatDigit == '\u0000')
                        break;

                    thisDigitMarker++;
                    thatDigitMarker++;
                }

                if (result != 0)
                    return result;
            }

            if (thisChar == '\u0000' && thatChar == '\u0000')
                return thisLeadingZeros - thatLeadingZeros;
            if (thisChar < thatChar)
                return -1;
            if (thisChar > thatChar)
                return 1;

            thisMarker++;
            thatMarker++;
        }
    }
}
