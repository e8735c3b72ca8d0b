package app.datamatrix;

import app.api.ConnectionApiCalls;

import app.encoding.EncoderBase;

public final class C40Encoder extends EncoderBase {
  // 0: text character set; any other value: the restricted set (CR, '*', '>', space, digits, upper case)
  public final int mode;

  public C40Encoder(int mode) {
    super(13);
    this.mode = mode;
  }

  @Override
  public void encode(EncoderContext context) {
    switch (mode) {
      case 1: {
        StringBuilder buffer = new StringBuilder();

        while (context.hasMore()) {
          char c = context.currentChar();
          context.position++;
          this.encodeChar(c, buffer);
          if (buffer.length() % 3 != 0) {
            continue;
          }
          EncoderBase.writeTriplet(context, buffer);
          int newMode = ConnectionApiCalls.lookAhead(context.message, context.position, 3);
          if (newMode != 3) {
            context.lookahead = newMode;
            break;
          }
        }

        this.endEncoding(context, buffer);
        return;
      }
      default:
        super.encode(context);
        return;
    }
  }

  @Override
  public final int encodeChar(char c, StringBuilder sb) {
    switch (mode) {
      case 0: {
        int length = 1;
        if (c == ' ') {
          sb.append('\u0003');
        } else if (c >= '0' && c <= '9') {
          sb.append((char)(c - 44));
        } else if (c >= 'a' && c <= 'z') {
          sb.append((char)(c - 83));
        } else {
          if (c >= '\0' && c <= '\u001f') {
            sb.append('\0');
            sb.append(c);
          } else if (c >= '!' && c <= '/') {
            sb.append('\u0001');
            sb.append((char)(c - 33));
          } else if (c >= ':' && c <= '@') {
            sb.append('\u0001');
            sb.append((char)(c - 43));
          } else if (c >= '[' && c <= '_') {
            sb.append('\u0001');
            sb.append((char)(c - 69));
          } else if (c == '`') {
            sb.append('\u0002');
            sb.append((char)(c - 96));
          } else if (c >= 'A' && c <= 'Z') {
            sb.append('\u0002');
            sb.append((char)(c - 64));
          } else {
            if (c < '{' || c > '\u007f') {
              if (c < '\u0080') {
                ConnectionApiCalls.illegalCharacter(c);
                throw null;
              }
              // Extended characters are shifted down by 128
              sb.append("\u0001\u001e");
              return this.encodeChar((char)(c - 128), sb) + 2;
            }
            sb.append('\u0002');
            sb.append((char)(c - 96));
          }
          length = 2;
        }
        return length;
      }
      default:
        if (c == '\r') {
          sb.append('\u0000');
        } else if (c == '*') {
          sb.append('\u0001');
        } else if (c == '>') {
          sb.append('\u0002');
        } else if (c == ' ') {
          sb.append('\u0003');
        } else if (c >= '0' && c <= '9') {
          sb.append((char)(c - 44));
        } else if (c >= 'A' && c <= 'Z') {
          sb.append((char)(c - 65 + 14));
        } else {
          ConnectionApiCalls.illegalCharacter(c);
          throw null;
        }

        return 1;
    }
  }

  @Override
  public final int getUnitLength() {
    switch (mode) {
      case 0:
        return 2;
      default:
        return 3;
    }
  }

  @Override
  public void endEncoding(EncoderContext context, StringBuilder buffer) {
    switch (mode) {
      case 1: {
        StringBuilder codewords = context.codewords;
        context.updateSymbolInfo(codewords.length());
        int available = context.symbolInfo.dataCapacity - codewords.length();
        int count = buffer.length();
        context.position -= count;
        String message = context.message;
        if (message.length() - context.skipAtEnd - context.position <= 1 && available <= 1 && message.length() - context.skipAtEnd - context.position == available) {
          ;
        } else {
          context.writeChar('\u00fe');
        }

        if (context.lookahead < 0) {
          context.lookahead = 0;
        }
        return;
      }
      default:
        super.endEncoding(context, buffer);
        return;
    }
  }
}
