package com.elvelia.and.base.tracker.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference 유틸리티
 */
public final class PrefsUtil {
	// 전역 Preferences 명칭
	private static final String PREF_USAGE_TAGGING_USER_INFO = "PREF_AMORE_COMMON_TAGGING_USER_INFO";

	//라이브러리에서 사용하는 값.
	private static final String PREF_VALUE_TAGGING_DEVICE_CATEGORY   	= "device_category";
	private static final String PREF_VALUE_TAGGING_APP_DEVICE_ID     	= "device_device_id";

	private static final String PREF_VALUE_TAGGING_SITE        			= "site";
	private static final String PREF_VALUE_TAGGING_SITE_TITLE	            = "site_title";


	private static final String PREF_VALUE_TAGGING_PAGE_LANGUAGE        	= "page_language";
	private static final String PREF_VALUE_TAGGING_PAGE_COUNTRY		        = "page_country";



	/**
	 * 앱에서 처리하는 사용자 값.
	 */
	private static final String PREF_VALUE_TAGGING_USER_LOGIN_ID			= "customer_profile_number";
	private static final String PREF_VALUE_TAGGING_USER_PROFILE_ID          = "customer_profile_id";
	private static final String PREF_VALUE_TAGGING_USER_LOGIN_TYPE			= "login_type";
	private static final String PREF_VALUE_TAGGING_USER_LOGIN_STATUS		= "login_status";
	private static final String PREF_VALUE_TAGGING_USER_AGE 				= "age";
	/**
	 * Kept as a String like every other tagging field. Nothing here parses or validates the year.
	 */
	private static final String PREF_VALUE_TAGGING_USER_YEAR_OF_BIRTH		= "year_of_birth";  //출생 년도
	private static final String PREF_VALUE_TAGGING_USER_GENDER 				= "gender";

	private static final String PREF_VALUE_TAGGING_USER_CUSTOMER_LEVEL		= "customer_level";
	/**
	 * Stored as the text "Y" or "N", not as a boolean. getTaggingIsEmployee supplies "N" when the
	 * key is absent.
	 */
	private static final String PREF_VALUE_TAGGING_USER_IS_EMPLOYEE		    = "is_employee";  //임직원 여부 - Y / N
	private static final String PREF_VALUE_TAGGING_USER_BEAUTYPOINT_USER	= "beautypoint_user";


    /**
     * Stored and returned as plain text. No format check is made here.
     */
    private static final String PREF_VALUE_TAGGING_GA_CID					= "google_cid";  //GA clientid







	// 앱 목록 수집에 사용되는 전역 Preferences 명칭
	private static final String PREF_USAGE_COLLECT_APP_LIST = "PREF_AMORE_COMMON_COLLECT_APP_LIST";
	private static final String PREF_VALUE_COLLECT_APP_LIST_ADID = "collect_app_list_adid";
	private static final String PREF_VALUE_COLLECT_APP_LIST_LAST_EXE_TIME = "collect_app_list_last_time";

	// 생성자
	private PrefsUtil() {
		super();
	}

	/**
	 * 광고 ID를 얻는다.
	 * 
	 * @param context
	 * @return
	 */
	public static String getAdid(Context context) {
		// Returns "" when no ad ID has been saved or when the context is null.
		return getStringValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_ADID);
	}

	/**
	 * Preference 상의 Boolean 값을 가져온다.
	 * 
	 * @param context           Context
	 * @param prefName 	     	Preference 명칭
	 * @param key			키
	 * @return
	 */
	private static boolean getBooleanValue(Context context, String prefName, String key, boolean def) {
		// With a null context or key this returns false, not def. def is used only when the file
		// opens and the key is missing.
		boolean ret = false;

		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				ret = prefs.getBoolean(key, def);

			}

		}

		return ret;
	}

	/**
	 * 데이터를 가져온 최종 시간값을 가져온다.
	 * 
	 * @param context
	 * @return
	 */
	public static long getCollectAppInfosLastTime(Context context) {
		// Returns 0 when no time has been saved, so a caller comparing against now sees the first
		// run as the oldest possible time.
		return getLongValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_LAST_EXE_TIME);
	}

	/**
	 * Preference 상의 float 값을 가져온다.
	 * 
	 * @param context
	 * @param prefName
	 * @return
	 */
	private static float getFloatValue(Context context, String prefName, String key) {
		// The missing-key default here is 1.0f, not 0. A caller reading an unset key gets 1.0f.
		float ret = 1.0f;

		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				ret = prefs.getFloat(key, 1);

			}

		}

		return ret;
	}

	/**
	 * Preference 상의 float 값을 가져온다. 값이 없으면 기본값을 돌려준다.
	 *
	 * @param context
	 * @param prefName
	 * @param key
	 * @param def
	 * @return
	 */
	private static float getFloatValue(Context context, String prefName, String key, float def) {
		// Unlike the three-argument overload, def is returned both for a missing key and for a
		// null context or key.
		float ret = def;

		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				ret = prefs.getFloat(key, def);

			}

		}

		return ret;
	}

	/**
	 * Preference 상의 int 값을 가져온다.
	 * 
	 * @param context           Context
	 * @param prefName 	     	Preference 명칭
	 * @param key			키
	 * @return
	 */
	private static int getIntValue(Context context, String prefName, String key) {
		// Both the missing-key default and the null-context result are 0.
		int ret = 0;

		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				ret = prefs.getInt(key, 0);

			}

		}

		return ret;
	}

	/**
	 * Preference 상의 long 값을 가져온다.
	 *
	 * @param context           Context
	 * @param prefName 	     	Preference 명칭
	 * @param key			키
	 * @return
	 */
	private static long getLongValue(Context context, String prefName, String key) {
		// Both the missing-key default and the null-context result are 0L.
		long ret = 0;

		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				ret = prefs.getLong(key, 0);

			}

		}

		return ret;
	}

	/**
	 * Preference 를 얻는다.
	 * 
	 * @param context           Context
	 * @param prefName 	     	Preference 명칭
	 * @return
	 */
	private static SharedPreferences getPreference(Context context, String prefName) {
		// Returns null when the context is null or the file name is null or empty. Every getter
		// then falls back to its own default, and every setter writes nothing.
		SharedPreferences ret = null;

		if (context != null && prefName != null && prefName.length() > 0) {
			// Mode 0 is Context.MODE_PRIVATE, so the file can be read only by this app or by apps
			// that share its user ID.
			ret = context.getSharedPreferences(prefName, 0);

		}

		return ret;
	}

	/**
	 * Preference 상의 String 값을 가져온다.
	 * 
	 * @param context           Context
	 * @param prefName 	     	Preference 명칭
	 * @param key			키
	 * @return
	 */
	private static String getStringValue(Context context, String prefName, String key) {
		// Both the missing-key default and the null-context result are "", so callers never get
		// null from here for an absent key. An empty string cannot tell "never set" apart from
		// "set to empty".
		String ret = "";

		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				ret = prefs.getString(key,  "");

			}

		}

		return ret;
	}

	/**
	 * Preference 상의 String 값을 가져온다.
	 * 
	 * @param context           Context
	 * @param prefName 	     	Preference 명칭
	 * @param key			키
	 * @return
	 */
	private static String getStringValue(Context context, String prefName, String key, String def) {
		String ret = "";

		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				// Only here does the caller's default apply, and only when the key is absent. A
				// null context or key still yields "" rather than def.
				ret = prefs.getString(key,  def);

			}

		}

		return ret;
	}

	/**
	 * 로그인 id
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingUserLoginId(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_ID);
	}

	/**
	 * profile id
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingUserBeautyNo(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_PROFILE_ID);
	}



	/**
	 * 로그인 타입
	 * @param context
	 * @return
	 */
	public static String getTaggingLoginType(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_TYPE);
	}


	/**
	 * user의 로그인 상태
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingLoginStatus(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_STATUS);
	}


	/**
	 * 기기 device category
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingDeviceCategory(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_DEVICE_CATEGORY);
	}


	/**
	 * 기기 device id
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingDeviceId(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_APP_DEVICE_ID);
	}


	/**
	 * site 정보
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingSite(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE);
	}

	/**
	 * site title 정보
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingSiteTitle(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE_TITLE);
	}


	/**
	 * user의 language 정보
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingPageLanguage(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_LANGUAGE);
	}


	/**
	 * user의 country  정보
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingPageCountry(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_COUNTRY);
	}


	/**
	 * user의 나이 정보
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingUserAge(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_AGE);
	}

	/**
	 * user의 출생년도 정보
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingUserYearOfBirth(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_YEAR_OF_BIRTH);
	}


	/**
	 * user의 성별 정보
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingUserGender(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_GENDER);
	}


	/**
	 * user의 고객 레벨
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingCustomerLevel(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_CUSTOMER_LEVEL);
	}



	/**
	 * 임직원 여부. Y/N
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingIsEmployee(Context context) {
		// Absent key gives "N". When the key was stored with some other value, that value is
		// returned unchanged, because nothing restricts it to Y or N.
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_IS_EMPLOYEE, "N");
	}


	/**
	 * 뷰티포인트 회원 정보
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingBeautypointUser(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_BEAUTYPOINT_USER);
	}



	/**
	 * GA ClientID  정보
	 *
	 * @param context
	 * @return
	 */
	public static String getTaggingGACID(Context context) {
		return  getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_GA_CID);
	}


	/**
	 * 광고 ID를 저장한다.
	 * 
	 * @param context
	 * @param adid
	 */
	public static void setAdid(Context context, String adid) {
		setStringValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_ADID, adid);
	}

	/**
	 * Preference 상의 Boolean 값을 설정한다.
	 * 
	 * @param context           Context
	 * @param prefName 	     	Preference 명칭
	 * @param key			키
	 * @param value				Value
	 * @return
	 */
	private static boolean setBooleanValue(Context context, String prefName, String key, boolean value) {
		// The result is true only after the edit was queued. A null context, key or file name
		// leaves it false.
		boolean ret = false;

		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();

				if (editor != null) {
					editor.putBoolean(key, value);
					// apply() updates the in-memory map at once and writes to disk later. A read
					// right after this call sees the new value, but the write can be lost if the
					// process dies first. The true result reports only that the edit was queued,
					// not that it reached disk.
					editor.apply();

					ret = true;

				}

			}

		}

		return ret;
	}

	/**
	 * 데이터를 가져온 최종 시간값을 저장한다.
	 * 
	 * @param context
	 * @param lastTime
	 */
	public static void setCollectAppInfosLastTime(Context context, long lastTime) {
		// The value is stored as given, and nothing here checks it against the current time. The
		// unit is whatever the caller passes in.
		setLongValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_LAST_EXE_TIME, lastTime);
	}

	/**
	 * Preference 상의 float 값을 설정한다.
	 * 
	 * @param context
	 * @param prefName
	 * @param key
	 * @param value
	 */
	private static void setFloatValue(Context context, String prefName, String key, float value) {
		// Silently does nothing when the context, key or file name is missing. The caller gets no
		// signal that nothing was written.
		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();

				if (editor != null) {
					editor.putFloat(key, value);
					editor.apply();
				}

			}

		}

	}

	/**
	 * Preference 상의 int 값을 설정한다.
	 * 
	 * @param context           Context
	 * @param prefName 	     	Preference 명칭
	 * @param key			키
	 * @param value				Value
	 */
	private static void setIntValue(Context context, String prefName, String key, int value) {
		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();

				if (editor != null) {
					editor.putInt(key, value);
					editor.apply();
				}

			}

		}

	}

	/**
	 * Preference 상의 long 값을 설정한다.
	 *
	 * @param context           Context
	 * @param prefName 	     	Preference 명칭
	 * @param key			키
	 * @param value				Value
	 */
	private static void setLongValue(Context context, String prefName, String key, long value) {
		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();

				if (editor != null) {
					editor.putLong(key, value);
					editor.apply();
				}

			}

		}

	}

	/**
	 * Preference 상의 String 값을 설정한다.
	 * 
	 * @param context           Context
	 * @param prefName 	     	Preference 명칭
	 * @param key			키
	 * @param value				String 값
	 */
	private static void setStringValue(Context context, String prefName, String key, String value) {
		// Silently does nothing when the context, key or file name is missing. The caller gets no
		// signal, since the method returns void.
		if (context != null && key != null) {
			SharedPreferences prefs = getPreference(context, prefName);

			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();

				if (editor != null) {
					// On Android, putString with a null value acts like removing the key. Later
					// reads then return the getter's default, for example "" or "N".
					editor.putString(key, value);
					editor.apply();
				}

			}

		}

	}

	/**
	 * 로그인 id
	 *
	 * @param context
	 */
	public static void setTaggingUserLoginId(Context context, String value) {
		// This writes the key "customer_profile_number". getTaggingUserLoginId reads the same key.
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_ID, value);
	}

	/**
	 * profile id
	 *
	 * @param context
	 */
	public static void setTaggingUserBeautyNo(Context context, String value) {
		// This writes the key "customer_profile_id". getTaggingUserBeautyNo reads the same key.
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_PROFILE_ID, value);
	}



	/**
	 * 로그인 타입
	 * @param context
	 */
	public static void setTaggingLoginType(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO,PREF_VALUE_TAGGING_USER_LOGIN_TYPE,value );
	}


	/**
	 * user의 로그인 상태
	 *
	 * @param context
	 */
	public static void setTaggingLoginStatus(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_STATUS, value);
	}




	/**
	 * 기기 device category
	 *
	 * @param context
	 */
	public static void setTaggingDeviceCategory(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_DEVICE_CATEGORY, value);
	}


	/**
	 * 기기 device id
	 *
	 * @param context
	 */
	public static void setTaggingDeviceId(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_APP_DEVICE_ID, value);
	}


	/**
	 * site 정보
	 *
	 * @param context
	 */
	public static void setTaggingSite(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE, value);
	}

	/**
	 * site title 정보
	 *
	 * @param context
	 */
	public static void setTaggingSiteTitle(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE_TITLE, value);
	}



	/**
	 * user의 language 정보
	 *
	 * @param context
	 */
	public static void setTaggingPageLanguage(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_LANGUAGE, value);
	}



	/**
	 * user의 country  정보
	 *
	 * @param context
	 */
	public static void setTaggingPageCountry(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_COUNTRY, value);
	}


	/**
	 * user의 나이 정보
	 *
	 * @param context
	 */
	public static void setTaggingUserAge(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_AGE, value);
	}



	/**
	 * user의 출생년도 정보
	 *
	 * @param context
	 */
	public static void setTaggingUserYearOfBirth(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_YEAR_OF_BIRTH, value);
	}



	/**
	 * user의 성별 정보
	 *
	 * @param context
	 */
	public static void setTaggingUserGender(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_GENDER, value);
	}



	/**
	 * user의 고객 레벨
	 *
	 * @param context
	 */
	public static void setTaggingCustomerLevel(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_CUSTOMER_LEVEL, value);
	}



	/**
	 * 임직원 여부. Y/N
	 *
	 * @param context
	 */
	public static void setTaggingIsEmployee(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_IS_EMPLOYEE, value);
	}



	/**
	 * 뷰티포인트 회원 정보
	 *
	 * @param context
	 */
	public static void setTaggingBeautypointUser(Context context, String value) {
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_BEAUTYPOINT_USER, value);
	}



	/**
	 * GA ClientID  정보
	 *
	 * @param context
	 */
	public static void setTaggingGACID(Context context, String value){
		setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_GA_CID, value);
	}





}
