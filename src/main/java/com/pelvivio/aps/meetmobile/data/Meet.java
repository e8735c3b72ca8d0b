/*
 * Holds one meet's record: its name, location, phone, start and end times, scoring system, team
 * id, a purchase flag and two arrays of purchasable products. It converts that record between
 * three forms. A SQLite row uses CREATE_TABLE_CLAUSE, getContentValues and setCursorValue. An
 * Android Parcel uses writeToParcel and the private Parcel constructors. The meetProducts column
 * holds JSON text, written by serializeMeetProducts and read back by deserializeMeetProducts. The
 * nested MeetProduct, AppleProduct, GoogleProduct and Product classes are parcelable value holders
 * compared field by field, and each Parcel form depends on writer and reader using the same field
 * order.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonSyntaxException;

import d.a.a.b.u.e_2;
import d.e.d.j_2;
import d.e.d.z.a_2;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Meet extends BaseObject
{
	public static final String TAG = "Meet";
	public static final String TABLE_NAME = "Meet";

	/**
	 * Each quoted column name must equal its COLUMN_ constant, or setCursorValue and
	 * getContentValues will miss it. _id is the integer primary key. getContentValues never puts
	 * created_date, so SQLite fills it on insert with the local time from the DEFAULT. The
	 * products array and meetSwimmerId have no column, so they are not kept in this table.
	 */
	public static final String CREATE_TABLE_CLAUSE = "CREATE TABLE " + "'" + TABLE_NAME + "'"
			+ "("
			+ "'"
			+ "_id"
			+ "' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , "
			+ "'name' VARCHAR, 'startDate' INTEGER, 'endDate' INTEGER," +
			" 'facilityName' VARCHAR, 'streetAddress' VARCHAR," +
			" 'city' VARCHAR, 'stateProvince' VARCHAR, 'postalCode' VARCHAR, 'country' VARCHAR," +
			" 'phone' VARCHAR," +
			" 'meetProducts' VARCHAR," +
			" 'scoringSystem' VARCHAR," +
			" 'teamId' INTEGER," +
			" 'meetAccessibleWithoutPurchase' BOOL," +
			" 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))" + ") ";

	/**
	 * One shared, public, static mapper serves every Meet; in this file only serializeMeetProducts
	 * uses it, to write JSON. It is configured to skip unknown properties instead of failing on
	 * them.
	 */
	public static ObjectMapper mJacksonMapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static final String PRODUCT_TYPE_RESULT = "RESULTS";
	public static final String PRODUCT_TYPE_RESULTS_SEASON_PASS = "RESULTS_SEASON_PASS";
	public static final String PRODUCT_TYPE_MEET_RESULT = "MEET_RESULT";
	public static final String PRODUCT_TYPE_HEAT_SHEET = "HEAT_SHEET";

	public String streetAddress;
	public String phone;
	public String facilityName;
	public MeetProduct[] meetProducts;
	public Product[] products;
	/**
	 * isOutOfDate multiplies the end value by 1000 to build a Date, so these fields are read as
	 * seconds since the epoch. They are stored in the startDate and endDate columns.
	 */
	public Long startDateUtc;
	public Long endDateUtc;
	public String country;
	public String stateProvince;
	public String postalCode;
	public String name;
	public String city;
	public String scoringSystem;
	public Long teamId;
	/**
	 * A boxed Boolean, so it can be null. From the table it is read as an integer, and any value
	 * above zero means true.
	 */
	public Boolean meetAccessibleWithoutPurchase;
	/**
	 * Has no table column and is not part of equals, hashCode or toString. It travels only through
	 * the Parcel form, as its last value.
	 */
	public Long meetSwimmerId;

	public final static String COLUMN_STREET_ADDRESS = "streetAddress";
	public final static String COLUMN_PHONE = "phone";
	public final static String COLUMN_FACILITY_NAME = "facilityName";
	public final static String COLUMN_MEET_PRODUCTS = "meetProducts";
	public final static String COLUMN_START_DATE = "startDate";
	public final static String COLUMN_END_DATE = "endDate";
	public final static String COLUMN_COUNTRY = "country";
	public final static String COLUMN_STATE_PROVINCE = "stateProvince";
	public final static String COLUMN_CITY = "city";
	public final static String COLUMN_POSTAL_CODE = "postalCode";
	public final static String COLUMN_NAME = "name";
	public final static String COLUMN_SCORING_SYSTEM = "scoringSystem";
	public final static String COLUMN_TEAM_ID = "teamId";
	public final static String COLUMN_MEET_ACCESSIBLE_WITHOUT_PURCHASE = "meetAccessibleWithoutPurchase";

	/**
	 * The parameter order differs from the field order, so check call sites by position. id goes
	 * to BaseObject, while teamId and meetSwimmerId are left null here.
	 */
	public Meet(String streetAddress, Long startDate, String phone, String facilityName, MeetProduct[]
			meetproducts, Long endDate, Boolean meetAccessibleWithoutPurchase,
			String country, String city, Long id, String postalCode, String name, String stateProvince,
			Product[] products, String scoringSystem)
	{
		super(id);
		this.streetAddress = streetAddress;
		this.startDateUtc = startDate;
		this.phone = phone;
		this.facilityName = facilityName;
		meetProducts = meetproducts;
		this.endDateUtc = endDate;
		this.meetAccessibleWithoutPurchase = meetAccessibleWithoutPurchase;
		this.country = country;
		this.city = city;
		this.postalCode = postalCode;
		this.name = name;
		this.stateProvince = stateProvince;
		this.products = products;
		this.scoringSystem = scoringSystem;
	}

	@Override
	public Uri getContentUri()
	{
		return e_2.k_2.a;
	}

	/**
	 * All work is done by BaseObject's Cursor constructor; this class adds nothing at that point.
	 */
	public Meet(Cursor cursor)
	{
		super(cursor);
	}

	/**
	 * Leaves every field null; callers must fill the fields before using methods that unbox them,
	 * such as getStartEndDataRange.
	 */
	public Meet(){}

	public String getStreetAddress()
	{
		return streetAddress;
	}

	public String getPhone()
	{
		return phone;
	}

	/**
	 * Sets only the field whose COLUMN_ constant equals columnName. Any other name, created_date
	 * included, is ignored here. String columns pass through as returned, so NULL stays null.
	 */
	@Override
	public void setCursorValue(String columnName, Cursor cursor)
	{
		if (COLUMN_NAME.equals(columnName))
		{
			setName(cursor.getString(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_FACILITY_NAME.equals(columnName))
		{
			setFacilityName(cursor.getString(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_STREET_ADDRESS.equals(columnName))
		{
			setStreetAddress(cursor.getString(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_CITY.equals(columnName))
		{
			setCity(cursor.getString(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_STATE_PROVINCE.equals(columnName))
		{
			setStateProvince(cursor.getString(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_POSTAL_CODE.equals(columnName))
		{
			setPostalCode(cursor.getString(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_COUNTRY.equals(columnName))
		{
			setCountry(cursor.getString(cursor
					.getColumnIndex(columnName)));
		} else if (COLUMN_START_DATE.equals(columnName))
		{
			// No isNull check is made here, unlike teamId, so a NULL date yields whatever getLong
			// returns instead of null.
			setStartDateUtc(cursor.getLong(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_END_DATE.equals(columnName))
		{
			setEndDateUtc(cursor.getLong(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_PHONE.equals(columnName))
		{
			setPhone(cursor.getString(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_MEET_PRODUCTS.equals(columnName))
		{
			// The column holds JSON text. An empty, null or malformed value leaves meetProducts
			// null instead of throwing.
			meetProducts = deserializeMeetProducts(cursor.getString(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_SCORING_SYSTEM.equals(columnName))
		{
			setScoringSystem(cursor.getString(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_TEAM_ID.equals(columnName))
		{
			// isNull is checked first so that a NULL team column gives a null teamId, not a
			// number.
			setTeamId(cursor.isNull(cursor.getColumnIndex(columnName)) ? null : cursor.getLong(cursor.getColumnIndex(columnName)));
		} else if (COLUMN_MEET_ACCESSIBLE_WITHOUT_PURCHASE.equals(columnName))
		{
			// A stored 1 gives true and a stored 0 gives false. getContentValues always writes 0,
			// so a row this class wrote reads back as false.
			setMeetAccessibleWithoutPurchase(cursor.getInt(cursor.getColumnIndex(columnName)) > 0);
		}
	}

	/**
	 * clear() runs first so that a reused ContentValues carries no keys from an earlier object.
	 * Each COLUMN_ constant plus _id is then written once. products and meetSwimmerId are not part
	 * of the row.
	 */
	@Override
	public void getContentValues(ContentValues contentValues)
	{
		contentValues.clear();
		contentValues.put("_id", getId());
		contentValues.put(COLUMN_NAME, getName());
		contentValues.put(COLUMN_START_DATE, getStartDate());
		contentValues.put(COLUMN_END_DATE, getEndDate());
		contentValues.put(COLUMN_FACILITY_NAME, getFacilityName());
		contentValues.put(COLUMN_CITY, getCity());
		contentValues.put(COLUMN_STATE_PROVINCE, getStateProvince());
		contentValues.put(COLUMN_POSTAL_CODE, getPostalCode());
		contentValues.put(COLUMN_COUNTRY, getCountry());
		contentValues.put(COLUMN_PHONE, getPhone());
		contentValues.put(COLUMN_STREET_ADDRESS, getStreetAddress());
		// The array is stored as a JSON string, and a null array becomes a null column. If
		// serialization fails, the column is also null and the error is only logged.
		contentValues.put(COLUMN_MEET_PRODUCTS, serializeMeetProducts(getMeetProducts()));
		contentValues.put(COLUMN_SCORING_SYSTEM, getScoringSystem());
		contentValues.put(COLUMN_TEAM_ID, getTeamId());
		// always stored as not accessible, regardless of the field value
		contentValues.put(COLUMN_MEET_ACCESSIBLE_WITHOUT_PURCHASE, 0);
	}

	@Override
	public String getTable()
	{
		return TABLE_NAME;
	}

	public void setStreetAddress(String streetAddress)
	{
		this.streetAddress = streetAddress;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getFacilityName()
	{
		return facilityName;
	}

	public void setFacilityName(String facilityName)
	{
		this.facilityName = facilityName;
	}

	public MeetProduct[] getMeetProducts()
	{
		return meetProducts;
	}

	public void setMeetProducts(MeetProduct[] meetProducts)
	{
		this.meetProducts = meetProducts;
	}

	public Long getStartDateUtc()
	{
		return startDateUtc;
	}

	public void setStartDateUtc(Long startDateUtc)
	{
		this.startDateUtc = startDateUtc;
	}


	public Long getEndDateUtc()
	{
		return endDateUtc;
	}

	/**
	 * Returns the same field as getEndDateUtc; getContentValues reads the end date through this
	 * getter.
	 */
	public Long getEndDate()
	{
		return endDateUtc;
	}

	/**
	 * Returns the same field as getStartDateUtc; getContentValues reads the start date through
	 * this getter.
	 */
	public Long getStartDate()
	{
		return startDateUtc;
	}


	public void setEndDateUtc(Long endDateUtc)
	{
		this.endDateUtc = endDateUtc;
	}

	public Boolean getMeetAccessibleWithoutPurchase()
	{
		return meetAccessibleWithoutPurchase;
	}

	public void setMeetAccessibleWithoutPurchase(Boolean meetAccessibleWithoutPurchase)
	{
		this.meetAccessibleWithoutPurchase = meetAccessibleWithoutPurchase;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getStateProvince()
	{
		return stateProvince;
	}

	public void setStateProvince(String stateProvince)
	{
		this.stateProvince = stateProvince;
	}

	public Product[] getProducts()
	{
		return products;
	}

	public void setProducts(Product[] products)
	{
		this.products = products;
	}

	public String getScoringSystem()
	{
		return scoringSystem;
	}

	public void setScoringSystem(String scoringSystem)
	{
		this.scoringSystem = scoringSystem;
	}

	public Long getTeamId()
	{
		return teamId;
	}

	public void setTeamId(Long teamId)
	{
		this.teamId = teamId;
	}

	public Long getMeetSwimmerId()
	{
		return meetSwimmerId;
	}

	public void setMeetSwimmerId(Long meetSwimmerId)
	{
		this.meetSwimmerId = meetSwimmerId;
	}

	/**
	 * Both dates must be non-null, since they are unboxed by the comparison and the equals call. A
	 * start of zero or less is left out. The end is added only when it differs from the start, and
	 * the separator goes in only if the start was written. For example, start 100, end 200 and " -
	 * " give formatted(100) + " - " + formatted(200). Equal values give only the start. A start of
	 * 0 with end 200 gives only the end, with no separator.
	 */
	public String getStartEndDataRange(String separator)
	{
		StringBuilder builder = new StringBuilder();

		if (startDateUtc > 0)
		{
			builder.append(d.a.a.b.v.e_2.b(startDateUtc));
		}

		if (!endDateUtc.equals(startDateUtc))
		{
			if (builder.length() > 0)
			{
				builder.append(separator);
			}
			builder.append(d.a.a.b.v.e_2.b(endDateUtc));
		}

		return builder.toString();
	}

	@Override
	public String toString()
	{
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
	 * Every field takes part except the BaseObject id and meetSwimmerId, so two meets with
	 * different ids but the same data are equal. The getClass check makes a subclass instance
	 * never equal to a Meet. Arrays are compared element by element, through MeetProduct.equals
	 * and Product.equals.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null ||
				getClass() != o.getClass())
		{
			return false;
		}

		Meet meet = (Meet) o;

		if (city != null ? !city.equals(meet.city) : meet.city != null)
		{
			return false;
		}
		if (country != null ? !country.equals(meet.country) : meet.country != null)
		{
			return false;
		}
		if (endDateUtc != null ? !endDateUtc.equals(meet.endDateUtc) : meet.endDateUtc != null)
		{
			return false;
		}
		if (facilityName != null ? !facilityName.equals(meet.facilityName) : meet.facilityName != null)
		{
			return false;
		}
		if (meetAccessibleWithoutPurchase != null ? !meetAccessibleWithoutPurchase.equals(meet
				.meetAccessibleWithoutPurchase) : meet.meetAccessibleWithoutPurchase != null)
		{
			return false;
		}
		if (!Arrays.equals(meetProducts, meet.meetProducts))
		{
			return false;
		}
		if (name != null ? !name.equals(meet.name) : meet.name != null)
		{
			return false;
		}
		if (phone != null ? !phone.equals(meet.phone) : meet.phone != null)
		{
			return false;
		}
		if (postalCode != null ? !postalCode.equals(meet.postalCode) : meet.postalCode != null)
		{
			return false;
		}
		if (!Arrays.equals(products, meet.products))
		{
			return false;
		}
		if (startDateUtc != null ? !startDateUtc.equals(meet.startDateUtc) : meet.startDateUtc != null)
		{
			return false;
		}
		if (stateProvince != null ? !stateProvince.equals(meet.stateProvince) : meet.stateProvince !=
				null)
		{
			return false;
		}
		if (streetAddress != null ? !streetAddress.equals(meet.streetAddress) : meet.streetAddress != null)
		{
			return false;
		}
		if (scoringSystem != null ? !scoringSystem.equals(meet.scoringSystem) : meet.scoringSystem !=
				null) {
			return false;
		}
		if (teamId != null ? !teamId.equals(meet.teamId) : meet.teamId != null) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the same fields as equals, with a null field counted as 0 and each step multiplying by
	 * 31. Keep the two methods' field lists in step so that equal meets hash alike.
	 */
	@Override
	public int hashCode()
	{
		int result = streetAddress != null ? streetAddress.hashCode() : 0;
		result = 31 * result + (phone != null ? phone.hashCode() : 0);
		result = 31 * result + (facilityName != null ? facilityName.hashCode() : 0);
		result = 31 * result + (meetProducts != null ? Arrays.hashCode(meetProducts) : 0);
		result = 31 * result + (startDateUtc != null ? startDateUtc.hashCode() : 0);
		result = 31 * result + (endDateUtc != null ? endDateUtc.hashCode() : 0);
		result = 31 * result + (meetAccessibleWithoutPurchase != null ? meetAccessibleWithoutPurchase.hashCode() :
				0);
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
	 * A null or empty string gives null. Otherwise the text is parsed as a list of MeetProduct
	 * through j_2 and copied into an array in list order. A JsonSyntaxException is logged and
	 * gives null, and a parse that yields no list also gives null. Writing uses Jackson and
	 * reading uses j_2, so MeetProduct field names must map the same way in both for a value to
	 * survive the round trip.
	 */
	public static MeetProduct[] deserializeMeetProducts(String meetproducts)
	{
		if (TextUtils.isEmpty(meetproducts))
		{
			return null;
		}

		try
		{
			j_2 gson = new j_2();

			List<MeetProduct> meetProductList = gson.a(
					meetproducts,
					new a_2<List<MeetProduct>>() {}.getType());

			if (null != meetProductList)
			{
				return meetProductList.toArray(new MeetProduct[meetProductList.size()]);
			}
		}
		catch (JsonSyntaxException e)
		{
			ActiveLog.e(TAG, "Cannot read meetProducts from JSON", e);
			return null;
		}

		return null;
	}

	/**
	 * A null array gives null and is never written as the text "null". On success the result is a
	 * JSON array, one element per product, in array order. A JsonProcessingException is logged and
	 * gives null, which getContentValues then stores as a NULL column.
	 */
	public static String serializeMeetProducts(MeetProduct[] meetProducts)
	{
		if (null == meetProducts)
		{
			return null;
		}

		try
		{
			return mJacksonMapper.writeValueAsString(meetProducts);
		}
		catch (JsonProcessingException e)
		{
			ActiveLog.e(TAG, "Cannot write meetProducts to JSON", e);
			return null;
		}
	}

	/**
	 * Empty and null parts become empty strings; each other part carries its own separator. For
	 * example, "1 Main St", "Springfield", "IL", "US" gives "1 Main St, Springfield, IL, US",
	 * and all parts empty gives "".
	 */
	public String getHumanReadableShortAddress()
	{
		// The postal code is never included. Each part is checked on its own, so street "1 Main
		// St" alone gives "1 Main St, ", and city empty with state "IL" gives ", IL".
		return String.format("%s%s%s%s",

				(streetAddress != null && streetAddress.length() > 0) ? streetAddress + ", " : "",
				(city != null && city.length() > 0) ? city : "",
				(stateProvince != null && stateProvince.length() > 0) ? ", " + stateProvince : "",
				(country != null && country.length() > 0) ? ", " + country : ""
		);
	}

	/**
	 * A null end date counts as not out of date. Otherwise the seconds value is turned into
	 * milliseconds, one calendar day is added in the default time zone, and the method returns
	 * true only when that moment is already past. For example, an end of 86,400 becomes 86,400,000
	 * ms, and with one day added gives 172,800,000 ms, compared against the current time.
	 */
	public boolean isOutOfDate()
	{
		if (endDateUtc == null) {
			return false;
		}

		Date inputDate = new Date(endDateUtc * 1000);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(inputDate);
		calendar.add(Calendar.DATE, 1);

		Date tomorrow = calendar.getTime();

		return tomorrow.before(new Date());
	}

	/**
	 * One purchasable option of a meet: a price amount, months of validity, a product type string
	 * and per-store identifiers. As an element of Meet.meetProducts it travels as JSON in the
	 * table and as a typed array in a Parcel.
	 */
	public static class MeetProduct implements Parcelable
	{
		public Double amount;
		public AppleProduct appleProduct;
		public Integer monthsValid;
		public GoogleProduct googleProduct;
		public String productType;


		public MeetProduct(Double amount, AppleProduct appleProduct, Integer monthsValid, GoogleProduct
				googleProduct,
				String productType)
		{
			this.amount = amount;
			this.appleProduct = appleProduct;
			this.monthsValid = monthsValid;
			this.googleProduct = googleProduct;
			this.productType = productType;
		}

		public MeetProduct(){}

		public MeetProduct(JSONObject jsonObject)
		{

		}

		public Double getAmount()
		{
			return amount;
		}

		public void setAmount(Double amount)
		{
			this.amount = amount;
		}

		public AppleProduct getAppleProduct()
		{
			return appleProduct;
		}

		public void setAppleProduct(AppleProduct appleProduct)
		{
			this.appleProduct = appleProduct;
		}

		public Integer getMonthsValid()
		{
			return monthsValid;
		}

		public void setMonthsValid(Integer monthsValid)
		{
			this.monthsValid = monthsValid;
		}

		public GoogleProduct getGoogleProduct()
		{
			return googleProduct;
		}

		public void setGoogleProduct(GoogleProduct googleProduct)
		{
			this.googleProduct = googleProduct;
		}

		public String getProductType()
		{
			return productType;
		}

		public void setProductType(String productType)
		{
			this.productType = productType;
		}

		/**
		 * Compares all five fields, with nulls equal only to nulls. The nested store products are
		 * compared through their own equals.
		 */
		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o == null ||
					getClass() != o.getClass())
			{
				return false;
			}

			MeetProduct that = (MeetProduct) o;

			if (amount != null ? !amount.equals(that.amount) : that.amount != null)
			{
				return false;
			}
			if (appleProduct != null ? !appleProduct.equals(that.appleProduct) : that.appleProduct !=
					null)
			{
				return false;
			}
			if (googleProduct != null ? !googleProduct.equals(that.googleProduct) : that.googleProduct !=
					null)
			{
				return false;
			}
			if (monthsValid != null ? !monthsValid.equals(that.monthsValid) : that.monthsValid != null)
			{
				return false;
			}
			if (productType != null ? !productType.equals(that.productType) : that.productType != null)
			{
				return false;
			}

			return true;
		}

		/**
		 * Uses the same five fields as equals, so equal products hash alike.
		 */
		@Override
		public int hashCode()
		{
			int result = amount != null ? amount.hashCode() : 0;
			result = 31 * result + (appleProduct != null ? appleProduct.hashCode() : 0);
			result = 31 * result + (monthsValid != null ? monthsValid.hashCode() : 0);
			result = 31 * result + (googleProduct != null ? googleProduct.hashCode() : 0);
			result = 31 * result + (productType != null ? productType.hashCode() : 0);

			return result;
		}

		@Override
		public String toString()
		{
			return "MeetProduct{" +
					"amount=" + amount +
					", appleProduct=" + appleProduct +
					", monthsValid=" + monthsValid +
					", googleProduct=" + googleProduct +
					", productType='" + productType + '\'' +
					'}';
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		/**
		 * Wraps a single string and compares, hashes and parcels only that string.
		 */
		public static class GoogleProduct implements Parcelable
		{
			public GoogleProduct(){}

			public String google;

			public GoogleProduct(String google)
			{
				this.google = google;
			}

			public String getGoogle()
			{
				return google;
			}

			public void setGoogle(String google)
			{
				this.google = google;
			}

			@Override
			public boolean equals(Object o)
			{
				if (this == o)
				{
					return true;
				}
				if (o == null || getClass() != o.getClass())
				{
					return false;
				}

				GoogleProduct that = (GoogleProduct) o;

				if (google != null ? !google.equals(that.google) : that.google != null)
				{
					return false;
				}

				return true;
			}

			@Override
			public int hashCode()
			{
				return google != null ? google.hashCode() : 0;
			}

			@Override
			public String toString()
			{
				return "GoogleProduct{" +
						"google='" + google + '\'' +
						'}';
			}

			@Override
			public int describeContents()
			{
				return 0;
			}

			/**
			 * Writes one string, which the private Parcel constructor below reads back in the same
			 * slot.
			 */
			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				dest.writeString(this.google);
			}

			private GoogleProduct(Parcel in)
			{
				this.google = in.readString();
			}

			public static final Creator<GoogleProduct> CREATOR = new Creator<GoogleProduct>()
			{
				public GoogleProduct createFromParcel(Parcel source)
				{
					return new GoogleProduct(source);
				}

				public GoogleProduct[] newArray(int size)
				{
					return new GoogleProduct[size];
				}
			};
		}

		/**
		 * Mirrors GoogleProduct, holding a single string under a different field.
		 */
		public static class AppleProduct implements Parcelable
		{
			public AppleProduct() {}

			public String apple;

			public AppleProduct(String apple)
			{
				this.apple = apple;
			}

			public String getApple()
			{
				return apple;
			}

			public void setApple(String apple)
			{
				this.apple = apple;
			}

			@Override
			public boolean equals(Object o)
			{
				if (this == o)
				{
					return true;
				}
				if (o == null || getClass() != o.getClass())
				{
					return false;
				}

				AppleProduct that = (AppleProduct) o;

				if (apple != null ? !apple.equals(that.apple) : that.apple != null)
				{
					return false;
				}

				return true;
			}

			@Override
			public int hashCode()
			{
				return apple != null ? apple.hashCode() : 0;
			}

			@Override
			public String toString()
			{
				return "AppleProduct{" +
						"apple='" + apple + '\'' +
						'}';
			}

			@Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags){dest.writeString(this.apple);}

			private AppleProduct(Parcel in)
			{
				this.apple = in.readString();
			}

			public static final Creator<AppleProduct> CREATOR = new Creator<AppleProduct>()
			{
				public AppleProduct createFromParcel(Parcel source)
				{
					return new AppleProduct(source);
				}

				public AppleProduct[] newArray(int size)
				{
					return new AppleProduct[size];
				}
			};
		}

		/**
		 * amount and monthsValid are written with writeValue so that a null survives the trip. The
		 * store products are nested parcelables, each written with its class. The order here must
		 * match the private Parcel constructor exactly.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeValue(this.amount);
			dest.writeParcelable(this.appleProduct, flags);
			dest.writeValue(this.monthsValid);
			dest.writeParcelable(this.googleProduct, flags);
			dest.writeString(this.productType);
		}

		/**
		 * Reads in the same order writeToParcel wrote. Each class loader lets readValue and
		 * readParcelable rebuild the right type.
		 */
		private MeetProduct(Parcel in)
		{
			this.amount = (Double) in.readValue(Double.class.getClassLoader());
			this.appleProduct = in.readParcelable(AppleProduct.class.getClassLoader());
			this.monthsValid = (Integer) in.readValue(Integer.class.getClassLoader());
			this.googleProduct = in.readParcelable(GoogleProduct.class.getClassLoader());
			this.productType = in.readString();
		}

		public static final Creator<MeetProduct> CREATOR = new Creator<MeetProduct>()
		{
			public MeetProduct createFromParcel(Parcel source)
			{
				return new MeetProduct(source);
			}

			public MeetProduct[] newArray(int size)
			{
				return new MeetProduct[size];
			}
		};
	}


	/**
	 * A pair of per-store identifier strings. It is held in Meet.products and has no table column.
	 */
	public static class Product implements Parcelable
	{
		public Product() {}

		public String apple;
		public String google;

		public Product(String apple, String google)
		{
			this.apple = apple;
			this.google = google;
		}

		public String getApple()
		{
			return apple;
		}

		public String getGoogle()
		{
			return google;
		}

		public void setApple(String apple)
		{
			this.apple = apple;
		}

		public void setGoogle(String google)
		{
			this.google = google;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o == null || getClass() != o.getClass())
			{
				return false;
			}

			Product product = (Product) o;

			if (apple != null ? !apple.equals(product.apple) : product.apple != null)
			{
				return false;
			}
			if (google != null ? !google.equals(product.google) : product.google != null)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			int result = apple != null ? apple.hashCode() : 0;
			result = 31 * result + (google != null ? google.hashCode() : 0);
			return result;
		}

		@Override
		public String toString()
		{
			return "Product{" +
					"apple='" + apple + '\'' +
					", google='" + google + '\'' +
					'}';
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		/**
		 * Writes apple and then google, the order the private constructor below reads them.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(this.apple);
			dest.writeString(this.google);
		}

		private Product(Parcel in)
		{
			this.apple = in.readString();
			this.google = in.readString();
		}

		public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>()
		{
			public Product createFromParcel(Parcel source)
			{
				return new Product(source);
			}

			public Product[] newArray(int size)
			{
				return new Product[size];
			}
		};
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * BaseObject's part goes first, then every Meet field, including meetSwimmerId, in a fixed
	 * order. The arrays go through writeTypedArray, and boxed numbers and the Boolean go through
	 * writeValue so that nulls are kept. A new field must be added at the same position both here
	 * and in the private Parcel constructor, or every later value is misread.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(this.streetAddress);
		dest.writeString(this.phone);
		dest.writeString(this.facilityName);
		dest.writeTypedArray(this.meetProducts, flags);
		dest.writeValue(this.startDateUtc);
		dest.writeValue(this.endDateUtc);
		dest.writeValue(this.meetAccessibleWithoutPurchase);
		dest.writeString(this.country);
		dest.writeString(this.city);
		dest.writeString(this.postalCode);
		dest.writeString(this.name);
		dest.writeString(this.stateProvince);
		dest.writeTypedArray(this.products, flags);
		dest.writeString(this.scoringSystem);
		dest.writeValue(this.teamId);
		dest.writeValue(this.meetSwimmerId);
	}

	/**
	 * Must call super(in) first, so the base class consumes its part of the Parcel before these
	 * fields are read in writeToParcel's order. Both arrays are rebuilt through the CREATOR of
	 * their element class.
	 */
	private Meet(Parcel in)
	{
		super(in);
		this.streetAddress = in.readString();
		this.phone = in.readString();
		this.facilityName = in.readString();
		this.meetProducts = in.createTypedArray(MeetProduct.CREATOR);
		this.startDateUtc = (Long) in.readValue(Long.class.getClassLoader());
		this.endDateUtc = (Long) in.readValue(Long.class.getClassLoader());
		this.meetAccessibleWithoutPurchase = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.country = in.readString();
		this.city = in.readString();
		this.postalCode = in.readString();
		this.name = in.readString();
		this.stateProvince = in.readString();
		this.products = in.createTypedArray(Product.CREATOR);
		this.scoringSystem = in.readString();
		this.teamId = (Long) in.readValue(Long.class.getClassLoader());
		this.meetSwimmerId = (Long) in.readValue(Long.class.getClassLoader());
	}

	/**
	 * Rebuilds a Meet through the private Parcel constructor, so the field order set by
	 * writeToParcel applies.
	 */
	public static final Creator<Meet> CREATOR = new Creator<Meet>()
	{
		public Meet createFromParcel(Parcel source)
		{
			return new Meet(source);
		}

		public Meet[] newArray(int size)
		{
			return new Meet[size];
		}
	};
}
