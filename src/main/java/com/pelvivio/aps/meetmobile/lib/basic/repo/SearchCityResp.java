/*
 * Holds a city-level location that can be built from an android Address, passed through a Parcel
 * or Java serialization, and shown as text. create maps an Address onto city, stateCode and
 * country, or returns the shared NULL_LOCATION. getFormattedAddress, getMsg and toString each
 * build display strings from the fields by different precedence rules. The Parcel constructor and
 * writeToParcel use one fixed field order.
 */
package com.pelvivio.aps.meetmobile.lib.basic.repo;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import text.StringUtils;

import app.eventdetails.keys.CreatorFactory;
import app.network.NetworkHelpers;

import java.io.Serializable;
import java.util.Objects;

public class SearchCityResp implements Serializable, Parcelable {
	/**
	 * Shared empty instance that create returns when it has no usable Address; every field is
	 * null.
	 */
	public static final SearchCityResp NULL_LOCATION = new SearchCityResp();
	public static final Parcelable.Creator<SearchCityResp> CREATOR = new CreatorFactory(9);
	private String city;

	private String stateCode;

	private String country;

	private String stateName;

	private String formattedAddress;

	public SearchCityResp() {
	}

	public SearchCityResp(String city, String stateCode, String country) {
		this.city = city;
		this.stateCode = stateCode;
		this.country = country;
	}

	/**
	 * Reads in the exact order writeToParcel writes (city, country, stateCode, stateName,
	 * formattedAddress); changing one side alone shifts every later field.
	 */
	public SearchCityResp(Parcel in) {
		city = in.readString();
		country = in.readString();
		stateCode = in.readString();
		stateName = in.readString();
		formattedAddress = in.readString();
	}

	/**
	 * tempAddress only serves as a non-empty test: it is filled only when the country code is
	 * non-empty, and the country code is then appended to it. For locality Austin, admin area
	 * Texas and country code US, the result holds city Austin, stateCode Texas and country US, so
	 * the admin area name, not a code, goes into stateCode.
	 */
	public static SearchCityResp create(android.location.Address address) {
		String tempAddress = "";
		if(address != null) {
			String countryCode = address.getCountryCode();
			if(!TextUtils.isEmpty(countryCode)) {
				if(!TextUtils.isEmpty(address.getLocality())) {
					tempAddress += address.getLocality();
				}
				if(!TextUtils.isEmpty(address.getAdminArea())) {
					if(!TextUtils.isEmpty(tempAddress)) {
						tempAddress = StringUtils.concatWith(tempAddress, ", ").append(address.getAdminArea()).toString();
					} else {
						tempAddress = NetworkHelpers.newBuilderFrom(tempAddress).append(address.getAdminArea()).toString();
					}
				}
				if(!TextUtils.isEmpty(countryCode)) {
					if(!TextUtils.isEmpty(tempAddress)) {
						tempAddress = StringUtils.joinWith(tempAddress, ", ", countryCode);
					} else {
						tempAddress = StringUtils.append(tempAddress, countryCode);
					}
				}
			}
		}
		if(!TextUtils.isEmpty(tempAddress)) {
			// address is non-null here, because tempAddress can only become non-empty inside the
			// null check.
			return new SearchCityResp(address.getLocality(), address.getAdminArea(), address.getCountryCode());
		}
		return NULL_LOCATION;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;
		SearchCityResp that = (SearchCityResp) o;
		// Compares all five fields, the same set hashCode hashes, so two instances that differ
		// only in stateName or formattedAddress are unequal.
		return Objects.equals(country, that.country) && Objects.equals(formattedAddress, that.formattedAddress) && Objects.equals(stateName, that.stateName) && Objects.equals(city, that.city) && Objects.equals(stateCode, that.stateCode);
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getFormattedAddress() {
		// An empty formattedAddress falls back to getMsg, which may itself return an empty string.
		if(TextUtils.isEmpty(formattedAddress)) {
			return getMsg();
		}
		return formattedAddress;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getStateName() {
		return stateName;
	}
	@Override
	public int hashCode() {
		return Objects.hash(country, formattedAddress, stateName, city, stateCode);
	}

	public void setCity(String city) {
		this.city = city;
	}
	public void setCountry(String country) {
		this.country = country;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	@NonNull
	@Override
	public String toString() {
		// Joins the non-empty values of city, stateCode and country with ", " and skips the gaps:
		// city null, stateCode TX and country US give "TX, US".
		StringBuilder field = new StringBuilder();
		if(!TextUtils.isEmpty(city)) {
			field.append(city);
		}
		if(!TextUtils.isEmpty(stateCode)) {
			if(!TextUtils.isEmpty(city)) {
				field.append(", ");
			}
			field.append(stateCode);
		}
		if(!TextUtils.isEmpty(country)) {
			if(!TextUtils.isEmpty(city) || !TextUtils.isEmpty(stateCode)) {
				field.append(", ");
			}
			field.append(country);
		}
		return field.toString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(city);
		parcel.writeString(country);
		parcel.writeString(stateCode);
		parcel.writeString(stateName);
		parcel.writeString(formattedAddress);
	}

	public String getMsg() {
		// Shows at most two parts, with city first, and city plus stateCode wins over city plus
		// country. Paris with country FR and no stateCode gives "Paris, FR". A city with neither
		// partner gives an empty string, and country alone appears only when stateName is empty.
		String msg = "";
		if(!TextUtils.isEmpty(city)) {
			if(!TextUtils.isEmpty(stateCode)) {
				msg = city + ", " + stateCode;
			} else if(!TextUtils.isEmpty(country)) {
				msg = city + ", " + country;
			}
		} else if(!TextUtils.isEmpty(stateCode) && !TextUtils.isEmpty(country)) {
			msg = stateCode + ", " + country;
		} else if(TextUtils.isEmpty(stateName) && !TextUtils.isEmpty(country)) {
			msg = country;
		}
		return msg;
	}
}
