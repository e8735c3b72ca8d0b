/*
 * Models a meet as a row in the "Meet" table, a Parcelable that can cross Android component
 * boundaries, and a source of display strings for its address and dates. The nested types
 * MeetProduct, AppleProduct, GoogleProduct and Product each hold product identifiers. Each nested
 * type parcels its own fields. Meet writes the meetProducts array to the database as a JSON text
 * column with Jackson and reads it back with Gson, and the two must agree on property names. Other
 * scalar fields map one-to-one onto columns in getContentValues and setCursorValue, which share
 * the same column keys.
 */
package com.pelvivio.aps.meetmobile.meet.repo.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IMeetTable;
import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.valneria.MeetContract;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import app.format.TimeFormatter;
import app.text.StringUtils;

public class Meet extends BaseObject implements IMeetTable {

    private static final String TAG = "Meet";
    /**
     * Shared Jackson mapper used by serializeMeetProducts to write the meetProducts column;
     * reading that column back goes through Gson in deserializeMeetProducts instead.
     */
    private static ObjectMapper mJacksonMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);


    /**
     * Holds one purchasable product: a price, validity in months, per-store product wrappers and a
     * type string. Every field is a boxed type or object, so any of them can be null, and equals,
     * hashCode and parceling all treat null as a distinct value.
     */
    public static class MeetProduct implements Parcelable {

        private Double amount;
        private AppleProduct appleProduct;
        private Integer monthsValid;
        private GoogleProduct googleProduct;
        private String productType;

        /**
         * Wraps a single store identifier string; equality and hashing depend only on that string,
         * with null equal to null.
         */
        public static class AppleProduct implements Parcelable {
            private String apple;


            public String getApple() {
                return apple;
            }

            public void setApple(String apple) {
                this.apple = apple;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o)
                    return true;
                if (o == null || getClass() != o.getClass())
                    return false;

                AppleProduct product = (AppleProduct) o;
                if (apple != null ? !apple.equals(product.apple) : product.apple != null)
                    return false;

                return true;
            }

            @Override
            public int hashCode() {
                int result = apple != null ? apple.hashCode() : 0;
                return result;
            }

            @Override
            public String toString() {
                return "AppleProduct{" +
                        "apple='" + apple + '\'' +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes only the one string, which the private Parcel constructor reads back in the
             * same position.
             */
            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                parcel.writeString(apple);
            }

            /**
             * Lets Parcel.readParcelable and typed-array helpers rebuild an AppleProduct from the
             * string written by writeToParcel.
             */
            public static final Parcelable.Creator<AppleProduct> CREATOR = new Parcelable.Creator<AppleProduct>() {
                @Override
                public AppleProduct createFromParcel(Parcel in) {
                    return new AppleProduct(in);
                }

                @Override
                public AppleProduct[] newArray(int size) {
                    return new AppleProduct[size];
                }
            };


            private AppleProduct(Parcel in) {
                apple = in.readString();
            }

            public AppleProduct() {
            }

            public AppleProduct(String apple) {
                this.apple = apple;
            }
        }

        /**
         * Same shape as AppleProduct for the other store: one string that alone decides equality,
         * hashing and parcel content.
         */
        public static class GoogleProduct implements Parcelable {
            private String google;


            public String getGoogle() {
                return google;
            }

            public void setGoogle(String google) {
                this.google = google;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o)
                    return true;
                if (o == null || getClass() != o.getClass())
                    return false;

                GoogleProduct product = (GoogleProduct) o;
                if (google != null ? !google.equals(product.google) : product.google != null)
                    return false;
                return true;
            }

            @Override
            public String toString() {
                return "GoogleProduct{" +
                        "google='" + google + '\'' +
                        '}';
            }

            @Override
            public int hashCode() {
                return google != null ? google.hashCode() : 0;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                parcel.writeString(google);
            }

            /**
             * Rebuilds a GoogleProduct from its single parcelled string via the private
             * constructor.
             */
            public static final Parcelable.Creator<GoogleProduct> CREATOR = new Parcelable.Creator<GoogleProduct>() {
                @Override
                public GoogleProduct createFromParcel(Parcel in) {
                    return new GoogleProduct(in);
                }

                @Override
                public GoogleProduct[] newArray(int size) {
                    return new GoogleProduct[size];
                }
            };


            private GoogleProduct(Parcel in) {
                google = in.readString();
            }

            public GoogleProduct() {
            }

            public GoogleProduct(String google) {
                this.google = google;
            }
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }


        public Double getAmount() {
            return amount;
        }

        public AppleProduct getAppleProduct() {
            return appleProduct;
        }

        public Integer getMonthsValid() {
            return monthsValid;
        }

        public GoogleProduct getGoogleProduct() {
            return googleProduct;
        }


        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setAppleProduct(AppleProduct appleProduct) {
            this.appleProduct = appleProduct;
        }

        public void setMonthsValid(Integer monthsValid) {
            this.monthsValid = monthsValid;
        }

        public void setGoogleProduct(GoogleProduct googleProduct) {
            this.googleProduct = googleProduct;
        }

        /**
         * Compares all five fields null-safely; the nested wrappers are compared with their own
         * equals, so two products with distinct wrapper instances holding the same string are
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            MeetProduct product = (MeetProduct) o;
            if (amount != null ? !amount.equals(product.amount) : product.amount != null)
                return false;

            if (appleProduct != null ? !appleProduct.equals(product.appleProduct) : product.appleProduct != null)
                return false;

            if (googleProduct != null ? !googleProduct.equals(product.googleProduct) : product.googleProduct != null)
                return false;

            if (monthsValid != null ? !monthsValid.equals(product.monthsValid) : product.monthsValid != null)
                return false;

            if (productType != null ? !productType.equals(product.productType) : product.productType != null)
                return false;

            return true;
        }

        /**
         * Combines the same five fields as equals with the usual 31 multiplier, so equal products
         * hash alike; a null field contributes 0.
         */
        @Override
        public int hashCode() {
            int result = amount != null ? amount.hashCode() : 0;
            result = 31 * result + (appleProduct != null ? appleProduct.hashCode() : 0);
            result = 31 * result + (monthsValid != null ? monthsValid.hashCode() : 0);
            result = 31 * result + (googleProduct != null ? googleProduct.hashCode() : 0);
            result = 31 * result + (productType != null ? productType.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "MeetProduct{" +
                    "amount=" + amount +
                    ", appleProduct=" + appleProduct +
                    ", monthsValid=" + monthsValid +
                    ", googleProduct=" + googleProduct +
                    ", productType='" + productType + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeValue is used for the boxed Double and Integer so a null amount or monthsValid
         * survives the round trip, and writeParcelable records the wrapper's class so null
         * wrappers also survive. The order here must match the Parcel constructor exactly.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeValue(amount);
            parcel.writeParcelable(appleProduct, flags);
            parcel.writeValue(monthsValid);
            parcel.writeParcelable(googleProduct, flags);
            parcel.writeString(productType);
        }

        public static final Parcelable.Creator<MeetProduct> CREATOR = new Parcelable.Creator<MeetProduct>() {
            @Override
            public MeetProduct createFromParcel(Parcel in) {
                return new MeetProduct(in);
            }

            @Override
            public MeetProduct[] newArray(int size) {
                return new MeetProduct[size];
            }
        };

        /**
         * Reads in the same order writeToParcel wrote: amount, apple wrapper, months, google
         * wrapper, type. Reordering either side shifts every later field.
         */
        private MeetProduct(Parcel in) {
            amount = (Double) in.readValue(Double.class.getClassLoader());
            appleProduct = in.readParcelable(AppleProduct.class.getClassLoader());
            monthsValid = (Integer) in.readValue(Integer.class.getClassLoader());
            googleProduct = in.readParcelable(GoogleProduct.class.getClassLoader());
            productType = in.readString();
        }

        public MeetProduct() {
        }

        public MeetProduct(JSONObject jsonObject) {
        }

        /**
         * Sets all five fields as given; none is checked, so nulls are stored as-is.
         */
        public MeetProduct(Double amount, AppleProduct appleProduct, Integer monthsValid, GoogleProduct googleProduct, String productType) {
            this.amount = amount;
            this.appleProduct = appleProduct;
            this.monthsValid = monthsValid;
            this.googleProduct = googleProduct;
            this.productType = productType;
        }
    }

    /**
     * Pairs the two store identifiers as plain strings rather than wrapper objects; Meet parcels
     * an array of these but never writes them to the database.
     */
    public static class Product implements Parcelable {
        private String apple;
        private String google;

        public String getApple() {
            return apple;
        }

        public void setApple(String apple) {
            this.apple = apple;
        }

        public String getGoogle() {
            return google;
        }

        public void setGoogle(String google) {
            this.google = google;
        }


        /**
         * Two products are equal when both strings match, with null matching only null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            Product product = (Product) o;
            if (apple != null ? !apple.equals(product.apple) : product.apple != null)
                return false;

            if (google != null ? !google.equals(product.google) : product.google != null)
                return false;

            return true;
        }


        @Override
        public int hashCode() {
            int result = apple != null ? apple.hashCode() : 0;
            result = 31 * result + (google != null ? google.hashCode() : 0);
            return result;
        }


        @Override
        public String toString() {
            return "Product{" +
                    "apple='" + apple + '\'' +
                    ", google='" + google + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes apple then google; the private Parcel constructor must read them in that same
         * order.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(apple);
            parcel.writeString(google);
        }

        public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };


        private Product(Parcel in) {
            apple = in.readString();
            google = in.readString();
        }

        public Product() {
        }

        public Product(String apple, String google) {
            this.apple = apple;
            this.google = google;
        }
    }


    /**
     * Returns null rather than an empty array for null or empty input and for malformed JSON, so
     * callers must handle a null result. Input is expected to be a JSON array of MeetProduct
     * objects whose keys match the field names, as serializeMeetProducts produces.
     */
    public static MeetProduct[] deserializeMeetProducts(String string) {
        MeetProduct[] result = null;
        try {
            if (!TextUtils.isEmpty(string)) {
                Gson gson = new Gson();
                TypeToken<List<MeetProduct>> token = new TypeToken<List<MeetProduct>>() {
                };
                // Gson fills MeetProduct fields by reflection, so a JSON key must equal a field
                // name such as amount or monthsValid to be read; other keys are skipped.
                List<MeetProduct> list = (string == null) ? null : gson.fromJson(new StringReader(string), token.getType());
                if (list != null) {
                    // Copies the parsed list into an array; an empty JSON array gives a
                    // zero-length array, not null.
                    result = list.toArray(new MeetProduct[0]);
                }
            }
        } catch (JsonSyntaxException e) {
            // Parse failures are logged and swallowed, so a corrupt column reads back as null
            // products rather than aborting the cursor read.
            ActiveLog.e(TAG, "Cannot read meetProducts from JSON", e);
            result = null;
        }
        return result;
    }

    /**
     * Produces the text stored in the meetProducts column; a null array gives a null column value,
     * and a serialization failure also gives null after logging.
     */
    public static String serializeMeetProducts(MeetProduct[] meetProducts) {
        String result = null;
        try {
            if (meetProducts != null) {
                // Jackson names properties from the getters, for example getMonthsValid becomes
                // monthsValid, which matches the field names Gson reads back, so the round trip
                // keeps all five values.
                result = mJacksonMapper.writeValueAsString(meetProducts);
            }
        } catch (JsonProcessingException e) {
            ActiveLog.e(TAG, "Cannot write meetProducts to JSON", e);
            result = null;
        }
        return result;
    }

    private String streetAddress;
    private String phone;
    private String facilityName;
    private MeetProduct[] meetProducts;
    /**
     * Both dates are treated as seconds since the epoch: isOutOfDate multiplies endDateUtc by 1000
     * to build a Date.
     */
    private Long startDateUtc;
    private Long endDateUtc;
    /**
     * Boxed so it can be null; it is only ever null before being set, since the cursor path always
     * sets true or false.
     */
    private Boolean meetAccessibleWithoutPurchase;
    private String country;
    private String city;
    private String postalCode;
    private String name;
    private String stateProvince;
    private Product[] products;
    private String scoringSystem;
    private Long teamId;
    /**
     * Travels only through the parcel; it is not in equals, hashCode, toString or the database
     * columns, and neither the long constructor nor the cursor path sets it.
     */
    private Long meetSwimmerId;

    public String getStreetAddress() {
        return streetAddress;
    }

    /**
     * Returns the same field as getStartDateUtc; getContentValues uses this name for the startDate
     * column.
     */
    public Long getStartDate() {
        return startDateUtc;
    }

    public String getPhone() {
        return phone;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public MeetProduct[] getMeetProducts() {
        return meetProducts;
    }

    /**
     * Same field as getEndDateUtc; used for the endDate column.
     */
    public Long getEndDate() {
        return endDateUtc;
    }

    public Boolean getMeetAccessibleWithoutPurchase() {

        return meetAccessibleWithoutPurchase;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getName() {
        return name;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public Product[] getProducts() {
        return products;
    }

    public String getScoringSystem() {
        return scoringSystem;
    }

    public Long getTeamId() {
        return teamId;
    }


    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public void setMeetProducts(MeetProduct[] meetProducts) {
        this.meetProducts = meetProducts;
    }

    public void setStartDateUtc(Long startDateUtc) {
        this.startDateUtc = startDateUtc;
    }

    public Long getStartDateUtc() {
        return startDateUtc;
    }

    public void setEndDateUtc(Long endDateUtc) {
        this.endDateUtc = endDateUtc;
    }

    public Long getEndDateUtc() {
        return endDateUtc;
    }

    public void setMeetAccessibleWithoutPurchase(Boolean meetAccessibleWithoutPurchase) {
        this.meetAccessibleWithoutPurchase = meetAccessibleWithoutPurchase;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public void setProducts(Product[] products) {
        this.products = products;
    }

    public void setScoringSystem(String scoringSystem) {
        this.scoringSystem = scoringSystem;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public Long getMeetSwimmerId() {
        return meetSwimmerId;
    }

    public void setMeetSwimmerId(Long meetSwimmerId) {
        this.meetSwimmerId = meetSwimmerId;
    }

    /**
     * Compares every field except meetSwimmerId and the base id, so two meets with different ids
     * but the same content are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Meet meet = (Meet) o;
        if (city != null ? !city.equals(meet.city) : meet.city != null)
            return false;

        if (country != null ? !country.equals(meet.country) : meet.country != null)
            return false;

        if (endDateUtc != null ? !endDateUtc.equals(meet.endDateUtc) : meet.endDateUtc != null)
            return false;

        if (facilityName != null ? !facilityName.equals(meet.facilityName) : meet.facilityName != null)
            return false;

        if (meetAccessibleWithoutPurchase != null ? !meetAccessibleWithoutPurchase.equals(meet.meetAccessibleWithoutPurchase) : meet.meetAccessibleWithoutPurchase != null)
            return false;

        // Arrays.equals compares element by element with MeetProduct.equals and treats two null
        // arrays as equal.
        if (!Arrays.equals(meetProducts, meet.meetProducts))
            return false;

        if (name != null ? !name.equals(meet.name) : meet.name != null)
            return false;

        if (phone != null ? !phone.equals(meet.phone) : meet.phone != null)
            return false;

        if (postalCode != null ? !postalCode.equals(meet.postalCode) : meet.postalCode != null)
            return false;

        if (!Arrays.equals(products, meet.products))
            return false;

        if (startDateUtc != null ? !startDateUtc.equals(meet.startDateUtc) : meet.startDateUtc != null)
            return false;

        if (stateProvince != null ? !stateProvince.equals(meet.stateProvince) : meet.stateProvince != null)
            return false;

        if (streetAddress != null ? !streetAddress.equals(meet.streetAddress) : meet.streetAddress != null)
            return false;

        if (scoringSystem != null ? !scoringSystem.equals(meet.scoringSystem) : meet.scoringSystem != null)
            return false;

        if (teamId != null ? !teamId.equals(meet.teamId) : meet.teamId != null)
            return false;

        return true;
    }

    /**
     * Hashes the same fields equals compares, excluding meetSwimmerId and the id, which keeps
     * equal meets hashing alike; Arrays.hashCode hashes array contents rather than identity.
     */
    @Override
    public int hashCode() {
        int result = streetAddress != null ? streetAddress.hashCode() : 0;
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (facilityName != null ? facilityName.hashCode() : 0);
        result = 31 * result + (meetProducts != null ? Arrays.hashCode(meetProducts) : 0);
        result = 31 * result + (startDateUtc != null ? startDateUtc.hashCode() : 0);
        result = 31 * result + (endDateUtc != null ? endDateUtc.hashCode() : 0);
        result = 31 * result + (meetAccessibleWithoutPurchase != null ? meetAccessibleWithoutPurchase.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (stateProvince != null ? stateProvince.hashCode() : 0);
        result = 31 * result + (products != null ? Arrays.hashCode(products) : 0);
        result = 31 * result + (scoringSystem != null ? scoringSystem.hashCode() : 0);
        result = 31 * result + (teamId != null ? teamId.hashCode() : 0);
        return result;
    }

    /**
     * Names the database table these column values belong to.
     */
    @Override
    public String getTable() {
        return "Meet";
    }

    @Override
    public Uri getContentUri() {
        // Returns the content provider URI declared in MeetContract for meets.
        return MeetContract.CONTENT_URI;
    }

    /**
     * Fills the given ContentValues with one row for this meet, using the same column keys
     * setCursorValue reads. The products array and meetSwimmerId are not written, so they are lost
     * on a database round trip.
     */
    @Override
    public void getContentValues(ContentValues values) {
        // Clearing first means a reused ContentValues carries no keys from a previous object into
        // this row.
        values.clear();
        // Takes the row id from the base object.
        values.put("_id", getId());
        values.put("name", getName());
        values.put("startDate", getStartDate());
        values.put("endDate", getEndDate());
        values.put("facilityName", getFacilityName());
        values.put("city", getCity());
        values.put("stateProvince", getStateProvince());
        values.put("postalCode", getPostalCode());
        values.put("country", getCountry());
        values.put("phone", getPhone());
        values.put("streetAddress", getStreetAddress());
        // Stores products as JSON text; a null array, or a write failure, stores null.
        values.put("meetProducts", serializeMeetProducts(getMeetProducts()));
        values.put("scoringSystem", getScoringSystem());
        values.put("teamId", getTeamId());
        // Stored as a Boolean value; setCursorValue reads it back with getInt.
        values.put("meetAccessibleWithoutPurchase", getMeetAccessibleWithoutPurchase());
    }

    /**
     * Sets one field from the current cursor row, chosen by column key; keys it does not list,
     * including "_id", are ignored here. The cursor must already be positioned on a row and must
     * contain the named column.
     */
    @Override
    public void setCursorValue(String columnKey, Cursor cursor) {
        if ("name".equals(columnKey)) {
            setName(cursor.getString(cursor.getColumnIndex(columnKey)));

        } else if ("facilityName".equals(columnKey)) {
            setFacilityName(cursor.getString(cursor.getColumnIndex(columnKey)));

        } else if ("streetAddress".equals(columnKey)) {
            setStreetAddress(cursor.getString(cursor.getColumnIndex(columnKey)));

        } else if ("city".equals(columnKey)) {
            setCity(cursor.getString(cursor.getColumnIndex(columnKey)));

        } else if ("stateProvince".equals(columnKey)) {
            setStateProvince(cursor.getString(cursor.getColumnIndex(columnKey)));

        } else if ("postalCode".equals(columnKey)) {
            setPostalCode(cursor.getString(cursor.getColumnIndex(columnKey)));

        } else if ("country".equals(columnKey)) {
            setCountry(cursor.getString(cursor.getColumnIndex(columnKey)));
        } else if ("startDate".equals(columnKey)) {
            // getLong yields a primitive that is boxed, so this path always sets a value; it does
            // not check for NULL the way the teamId branch does.
            setStartDateUtc(cursor.getLong(cursor.getColumnIndex(columnKey)));

        } else if ("endDate".equals(columnKey)) {
            setEndDateUtc(cursor.getLong(cursor.getColumnIndex(columnKey)));

        } else if ("phone".equals(columnKey)) {
            setPhone(cursor.getString(cursor.getColumnIndex(columnKey)));
        } else if ("meetProducts".equals(columnKey)) {
            // Assigns the field directly with the parsed array, which is null when the column is
            // empty or unparseable.
            meetProducts = deserializeMeetProducts(cursor.getString(cursor.getColumnIndex(columnKey)));
        } else if ("scoringSystem".equals(columnKey)) {
            setScoringSystem(cursor.getString(cursor.getColumnIndex(columnKey)));
        } else if ("teamId".equals(columnKey)) {
            // Checks isNull first so a missing team stays null instead of becoming 0.
            setTeamId(cursor.isNull(cursor.getColumnIndex(columnKey)) ? null : cursor.getLong(cursor.getColumnIndex(columnKey)));
        } else if ("meetAccessibleWithoutPurchase".equals(columnKey)) {
            // Any positive stored value reads as true.
            setMeetAccessibleWithoutPurchase(cursor.getInt(cursor.getColumnIndex(columnKey)) > 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists the fields compared by equals plus the base object's own string; meetSwimmerId is left
     * out.
     */
    @Override
    public String toString() {
        return "Meet{" +
                "streetAddress='" + streetAddress + '\'' +
                ", phone='" + phone + '\'' +
                ", facilityName='" + facilityName + '\'' +
                ", meetProducts=" + Arrays.toString(meetProducts) +
                ", startDateUtc=" + startDateUtc +
                ", endDateUtc=" + endDateUtc +
                ", meetAccessibleWithoutPurchase=" + meetAccessibleWithoutPurchase +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", name='" + name + '\'' +
                ", stateProvince='" + stateProvince + '\'' +
                ", products=" + Arrays.toString(products) +
                ", scoringSystem='" + scoringSystem + '\'' +
                ", teamId='" + teamId + '\'' +
                "} " + super.toString();
    }


    /**
     * The base writes its part first, then the fields follow in a fixed order that the private
     * Parcel constructor reads in the same sequence; adding a field means adding it at the same
     * position on both sides.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(streetAddress);
        parcel.writeString(phone);
        parcel.writeString(facilityName);
        // writeTypedArray writes a length marker before the elements, so a null array comes back
        // as null and each element is written through its own writeToParcel.
        parcel.writeTypedArray(meetProducts, flags);
        // writeValue is used for the boxed Long and Boolean fields so null values survive;
        // writeLong would not allow a null.
        parcel.writeValue(startDateUtc);
        parcel.writeValue(endDateUtc);
        parcel.writeValue(meetAccessibleWithoutPurchase);
        parcel.writeString(country);
        parcel.writeString(city);
        parcel.writeString(postalCode);
        parcel.writeString(name);
        parcel.writeString(stateProvince);
        parcel.writeTypedArray(products, flags);
        parcel.writeString(scoringSystem);
        parcel.writeValue(teamId);
        parcel.writeValue(meetSwimmerId);
    }

    public Meet() {
        super();
    }

    /**
     * The parameter order differs from the field order, so callers must match by position
     * carefully. teamId and meetSwimmerId are not taken and stay null, and the id goes to the base
     * class.
     */
    public Meet(String streetAddress, Long startDateUtc, String phone, String facilityName, MeetProduct[] meetProducts, Long endDateUtc, Boolean meetAccessibleWithoutPurchase, String country, String city, Long id, String postalCode, String name, String stateProvince, Product[] products, String scoringSystem) {
        super(id);
        this.streetAddress = streetAddress;
        this.startDateUtc = startDateUtc;
        this.phone = phone;
        this.facilityName = facilityName;
        this.meetProducts = meetProducts;
        this.endDateUtc = endDateUtc;
        this.meetAccessibleWithoutPurchase = meetAccessibleWithoutPurchase;
        this.country = country;
        this.city = city;
        this.postalCode = postalCode;
        this.name = name;
        this.stateProvince = stateProvince;
        this.products = products;
        this.scoringSystem = scoringSystem;
    }

    public Meet(Cursor cursor) {
        // Hands the whole cursor to the base constructor; this class adds no cursor reading of its
        // own here.
        super(cursor);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: base part, then street, phone, facility,
     * products, dates, flag, location fields, name, state, plain products, scoring, team and
     * meetSwimmerId.
     */
    private Meet(Parcel in) {
        super(in);
        streetAddress = in.readString();
        phone = in.readString();
        facilityName = in.readString();
        // createTypedArray uses each element type's CREATOR and returns null when a null array was
        // written.
        meetProducts = in.createTypedArray(MeetProduct.CREATOR);
        startDateUtc = (Long) in.readValue(Long.class.getClassLoader());
        endDateUtc = (Long) in.readValue(Long.class.getClassLoader());
        meetAccessibleWithoutPurchase = (Boolean) in.readValue(Boolean.class.getClassLoader());
        country = in.readString();
        city = in.readString();
        postalCode = in.readString();
        name = in.readString();
        stateProvince = in.readString();
        products = in.createTypedArray(Product.CREATOR);
        scoringSystem = in.readString();
        teamId = (Long) in.readValue(Long.class.getClassLoader());
        meetSwimmerId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Builds a one-line address from street, city, state and country, skipping any that are null
     * or empty. Example: no street, city "Austin", state "TX", country "US" gives "Austin, TX,
     * US"; only country "US" gives ", US"; all empty gives "".
     */
    public String getHumanReadableShortAddress() {
        String streetAddress = "";
        String city = "";
        String state = "";
        String country = "";
        if (this.streetAddress != null && this.streetAddress.length() > 0) {
            // The street piece is built with ", " passed to StringUtils.appendAndBuild, so that
            // separator comes before the city.
            streetAddress = StringUtils.appendAndBuild(new StringBuilder(), this.streetAddress, ", ");
        }

        if (this.city != null && this.city.length() > 0) {
            city = this.city;
        }

        if (this.stateProvince != null && this.stateProvince.length() > 0) {
            // The state and country pieces carry their leading ", ", so they read correctly only
            // after a preceding piece.
            state = ", " + this.stateProvince;
        }

        if (this.country != null && this.country.length() > 0) {
            country = ", " + this.country;
        }

        // The pieces are joined directly, since each carries its own separator.
        StringBuilder str = new StringBuilder();
        str.append(streetAddress);
        str.append(city);
        str.append(state);
        str.append(country);
        String shortAddress = str.toString();
        return shortAddress;
    }

    /**
     * Formats the start date, then, if the end differs, appends the separator and the end date.
     * Both dates must be non-null, since startDateUtc is unboxed for the comparison and endDateUtc
     * is dereferenced.
     */
    public String getStartEndDataRange(String seperator) {
        StringBuilder dateRange = new StringBuilder();
        // A start of 0 or less is skipped. Example: start 0 and end 500 gives just the formatted
        // end, with no separator, because dateRange is still empty.
        if (startDateUtc > 0) {
            dateRange.append(TimeFormatter.formatDate(startDateUtc));
        }
        // Equal start and end yield only the start date, so a one-day meet shows one date.
        // Example: start 500, end 500 gives one formatted date.
        if (!endDateUtc.equals(startDateUtc)) {
            if (dateRange.length() > 0) {
                dateRange.append(seperator);
            }
            dateRange.append(TimeFormatter.formatDate(endDateUtc));
        }

        return dateRange.toString();
    }


    /**
     * Reports whether the meet ended more than one calendar day ago, compared against the current
     * clock. A null end date is never out of date.
     */
    public boolean isOutOfDate() {
        if (endDateUtc == null) {
            return false;
        }


        // endDateUtc holds seconds, so it is multiplied by 1000L to reach the milliseconds Date
        // expects; the long literal keeps the product in long arithmetic.
        Date meetEndDateUtc = new Date(endDateUtc * 1000L);
        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.setTime(meetEndDateUtc);
        // Calendar.add on DATE moves one calendar day in the default time zone, which can be 23 or
        // 25 hours across a daylight-saving change.
        cal.add(Calendar.DATE, 1); //add 1 day to the meetEnt date
        Date dayBeforeToday = new Date(System.currentTimeMillis());
        Date meetEndDatePlus1Day = cal.getTime();
        // True only once now is strictly past end plus one day. Example: an end date one hour ago
        // gives end plus one day still in the future, so the result is false.
        if (meetEndDatePlus1Day.before(dayBeforeToday)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds a Meet through the private Parcel constructor, which must read fields in
     * writeToParcel's order.
     */
    public static final Parcelable.Creator<Meet> CREATOR = new Parcelable.Creator<Meet>() {
        @Override
        public Meet createFromParcel(Parcel in) {
            return new Meet(in);
        }

        @Override
        public Meet[] newArray(int size) {
            return new Meet[size];
        }
    };
}
