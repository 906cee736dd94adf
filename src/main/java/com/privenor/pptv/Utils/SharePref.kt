/*
 * Persists session data and settings in one private SharedPreferences file. It holds public and
 * user tokens with absolute expiry times, the signed-in user's profile, favorites JSON, temporary
 * sign-up fields, interstitial ad limits and counters, and a Nielsen policy flag. Every member
 * lives in the companion and reads or writes the single shared sp handle, so newInstance(context)
 * must run before any other call, or the first sp!! throws. Getters return fixed defaults ("", 0,
 * false) for absent keys. logout() and clear() each remove a different, non-overlapping subset of
 * keys.
 */
package com.privenor.pptv.Utils

import android.content.Context
import android.content.SharedPreferences

import com.privenor.pptv.Model.Model

/**
 * Has no instance members; callers use it only through the companion, usually as
 * SharePref.newInstance(ctx).someMember.
 */
class SharePref
{
    companion object
    {
        // Set once and shared by every caller; later newInstance calls with a different context
        // keep the first handle.
        private var sp: SharedPreferences? = null
        // Renaming the file or any key below leaves values already saved on a device unreachable
        // under the new name.
        private const val PREF_NAME = "PPTV"
        // These four keys hold the temporary sign-up fields written by setUsertemp, and they are
        // the only keys clear() removes.
        private const val PREF_PARAM_LASTNAME = "last_name"
        private const val PREF_PARAM_FIRSTNAME = "first_name"
        private const val PREF_PARAM_EMAIL = "email"
        private const val PREF_PARAM_PHONE = "phone"
        private const val PREF_PARAM_PUBLIC_TOKEN = "public_token"
        // Holds an absolute time in milliseconds, not the lifetime the server sent.
        private const val PREF_PARAM_TOKEN_EXPIRE_IN = "public_expire_in"
        private const val PREF_PARAM_USER_TOKEN = "user_token"
        private const val PREF_PARAM_USER_REFRESH_TOKEN = "user_refresh_token"
        private const val PREF_PARAM_USER_TOKEN_EXPIRE_IN = "user_expires_in"
        private const val PREF_PARAM_USER_ID = "user_id"
        // The key string is used as it stands; changing it would drop the stored register flag.
        private const val PREF_PARAM_USER_IS_REGISTER = "user_registe"
        private const val PREF_PARAM_USER_EMAIL = "user_email"
        private const val PREF_PARAM_USER_NAME = "user_name"
        private const val PREF_PARAM_USER_FIRST_NAME = "user_first_name"
        private const val PREF_PARAM_USER_LAST_NAME = "user_last_name"
        private const val PREF_PARAM_USER_GENDER = "user_gender"
        private const val PREF_PARAM_USER_BIRTH_DAY = "user_birth_date"
        private const val PREF_PARAM_USER_MOBILE = "user_mobile"
        private const val PREF_PARAM_USER_ADDRESS = "user_address"
        private const val PREF_PARAM_USER_PROVINCE_ID = "user_province_id"
        private const val PREF_PARAM_USER_PROVINCE = "user_province"
        private const val PREF_PARAM_USER_ZIPCODE = "user_zipcode"
        private const val PREF_PARAM_USER_IMAGE = "user_avatar"
        private const val PREF_PARAM_USER_FAVORITE = "user_favorite"
        private const val PREF_PARAM_ADS_SHOW_MAX_PER_DAY = "ads_interstitial_ShowMaxPerDay"
        // Despite its name, this key stores milliseconds, because setAdsInterstitial converts
        // minutes before saving.
        private const val PREF_PARAM_ADS_SHOW_EVERY_MINUTES = "ads_interstitial_ShowEveryMinutes"
        // This key and the next are written only by their own setters and survive both logout()
        // and clear().
        private const val PREF_PARAM_ADS_DATE = "ads_day"
        private const val PREF_PARAM_ADS_COUNT = "ads_count"
        private const val PREF_PARAM_NIELSEN_POLICY_SHOWED = "nielsen_policy_showed"
        
        // Opens the preferences file in private mode on the first call only, then returns the
        // companion itself so calls can chain.
        fun newInstance(context: Context): Companion
        {
            if (sp == null)
            {
                sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            }
            return this
        }
        
        // lưu token
        fun setPublicToken(token: Model.Token?)
        {
            // Converts the relative lifetime into a deadline: with now = 1,000,000 ms and
            // expire_in = 3600 s, the saved value is 4,600,000. A null token or a null expire_in
            // throws before anything is written.
            val expire = TimePlus.getNowMillis() + token!!.expire_in!! * 1000
            
            // Token and expiry share one commit, so they are saved together.
            sp!!.edit().putString(PREF_PARAM_PUBLIC_TOKEN, token.public_token)
                .putLong(PREF_PARAM_TOKEN_EXPIRE_IN, expire).commit()
        }
        
        // lấy token
        fun getPublicToken(): String
        {
            // Yields "" when no public token has been saved; the !! holds because the default
            // passed in is non-null.
            return sp!!.getString(PREF_PARAM_PUBLIC_TOKEN, "")!!
        }
        // Gives Java callers a publicToken() accessor that reads the same key as getPublicToken().
        @get:JvmName("publicToken")
        val publicToken: String get() = getPublicToken()
        
        // lấy time public expire
        fun getTokenExpireIn(): Long
        {
            // Returns 0 when no public token was ever stored.
            return sp!!.getLong(PREF_PARAM_TOKEN_EXPIRE_IN, 0)
        }
        
        // lưu token provider user
        fun setUserToken(token: Model.UserToken)
        {
            // Uses the same deadline conversion as setPublicToken; for example, expire_in = 600
            // saves now + 600,000 ms.
            val expire = TimePlus.getNowMillis() + token.expire_in!! * 1000
            
            // Access token, refresh token and expiry go in a single commit, so the three stay
            // consistent with each other.
            sp!!.edit().putString(PREF_PARAM_USER_TOKEN, token.access_token)
                .putString(PREF_PARAM_USER_REFRESH_TOKEN, token.refresh_token)
                .putLong(PREF_PARAM_USER_TOKEN_EXPIRE_IN, expire).commit()
        }
        
        // lấy token user
        fun getUserToken(): String
        {
            return sp!!.getString(PREF_PARAM_USER_TOKEN, "")!!
        }
        // Java sees this property as userToken(), backed by the same key as getUserToken().
        @get:JvmName("userToken")
        val userToken: String get() = getUserToken()
        
        // lấy refresh token user
        val userRefreshToken: String get()
        {
            // Returns "" after logout() or before any setUserToken call.
            return sp!!.getString(PREF_PARAM_USER_REFRESH_TOKEN, "")!!
        }
        
        // lấy time user expire
        val userTokenExpireIn: Long get()
        {
            // An absolute deadline in milliseconds, or 0 when no user token is stored.
            return sp!!.getLong(PREF_PARAM_USER_TOKEN_EXPIRE_IN, 0)
        }
        
        // lưu thong tin user
        fun setUser(user: Model.User)
        {
            // A nonzero id is saved as is. An id of 0 is written explicitly, so a previous user's
            // id does not linger.
            if (user.user_id != 0)
            {
                sp!!.edit().putInt(PREF_PARAM_USER_ID, user.user_id!!).commit()
            }
            else
            {
                sp!!.edit().putInt(PREF_PARAM_USER_ID, 0).commit()
            }
            
            // This branch only ever stores true. A false value leaves any earlier stored flag
            // untouched, so the flag returns to false only through logout().
            if (user.is_register_completed!!)
            {
                sp!!.edit()
                    .putBoolean(PREF_PARAM_USER_IS_REGISTER, user.is_register_completed!!)
                    .commit()
            }
            
            // The avatar is written only when non-null, so a user without one keeps whatever
            // avatar was stored before.
            if (user.profile!!.avatar != null)
            {
                sp!!.edit().putString(PREF_PARAM_USER_IMAGE, user.profile!!.avatar).commit()
            }
            
            // Each text field below is skipped when it equals "", so the earlier stored value
            // stays in place. Every field is committed by its own edit().
            if (user.email != "")
            {
                sp!!.edit().putString(PREF_PARAM_USER_EMAIL, user.email).commit()
            }
            if (user.profile!!.name != "")
            {
                sp!!.edit().putString(PREF_PARAM_USER_NAME, user.profile!!.name).commit()
            }
            if (user.profile!!.firstname != "")
            {
                sp!!.edit()
                    .putString(PREF_PARAM_USER_FIRST_NAME, user.profile!!.firstname).commit()
            }
            if (user.profile!!.lastname != "")
            {
                sp!!.edit()
                    .putString(PREF_PARAM_USER_LAST_NAME, user.profile!!.lastname).commit()
            }
            if (user.profile!!.mobile != "")
            {
                sp!!.edit().putString(PREF_PARAM_USER_MOBILE, user.profile!!.mobile).commit()
            }
            if (user.profile!!.gender != "")
            {
                sp!!.edit().putString(PREF_PARAM_USER_GENDER, user.profile!!.gender).commit()
            }
            if (user.profile!!.birth_date != "")
            {
                sp!!.edit()
                    .putString(PREF_PARAM_USER_BIRTH_DAY, user.profile!!.birth_date).commit()
            }
            if (user.profile!!.address != "")
            {
                sp!!.edit().putString(PREF_PARAM_USER_ADDRESS, user.profile!!.address).commit()
            }
            // The id is written only when province is present, and the name only when it is
            // present and non-empty.
            if (user.profile!!.province != null)
            {
                // Once province is present, its id is unwrapped with !!, so the id must be
                // non-null here.
                sp!!.edit().putInt(PREF_PARAM_USER_PROVINCE_ID, user.profile!!.province!!.id!!)
                    .commit()
            }
            // The elvis operator folds a missing province and a null name into "", so one
            // comparison covers both cases. For example, a province whose name is null skips this
            // write.
            if ((user.profile!!.province?.name ?: "") != "")
            {
                sp!!.edit()
                    .putString(PREF_PARAM_USER_PROVINCE, user.profile!!.province!!.name!!)
                    .commit()
            }
            // The zipcode is checked for null explicitly before the !! unwrap, and empty values
            // are skipped like the other fields.
            if (user.profile!!.zipcode != null && user.profile!!.zipcode != "")
            {
                sp!!.edit().putString(PREF_PARAM_USER_ZIPCODE, user.profile!!.zipcode!!).commit()
            }
        }
        
        // lấy user id
        fun getUserID(): Int
        {
            // Returns 0 both when logout() has removed the key and when setUser stored 0.
            return sp!!.getInt(PREF_PARAM_USER_ID, 0)
        }
        // Exposed to Java as userID(), reading the same key as getUserID().
        @get:JvmName("userID")
        val userID: Int get() = getUserID()
        
        // lấy trạng thái đăng ký nội dung cho user
        val userIsRegisterCompleted: Boolean
            get() = sp!!.getBoolean(PREF_PARAM_USER_IS_REGISTER, false)
        
        // lấy email user
        fun getUserEmail(): String
        {
            // This and the profile getters below return "" for fields that were never saved, were
            // skipped as empty in setUser, or were removed by logout().
            return sp!!.getString(PREF_PARAM_USER_EMAIL, "")!!
        }
        
        // lấy tên user
        fun getUserName(): String
        {
            return sp!!.getString(PREF_PARAM_USER_NAME, "")!!
        }
        
        // lấy first name user
        fun getUserFirstName(): String
        {
            return sp!!.getString(PREF_PARAM_USER_FIRST_NAME, "")!!
        }
        
        // lấy last name user
        fun getUserLastName(): String
        {
            return sp!!.getString(PREF_PARAM_USER_LAST_NAME, "")!!
        }
        
        // lấy số phone user
        fun getUserMobile(): String
        {
            return sp!!.getString(PREF_PARAM_USER_MOBILE, "")!!
        }
        
        // lấy giới tính user
        fun getUserGender(): String
        {
            return sp!!.getString(PREF_PARAM_USER_GENDER, "")!!
        }
        
        // lấy ngày sinh user
        fun getUserBirthDay(): String
        {
            return sp!!.getString(PREF_PARAM_USER_BIRTH_DAY, "")!!
        }
        
        // lấy địa chỉ user
        fun getUserAddress(): String
        {
            return sp!!.getString(PREF_PARAM_USER_ADDRESS, "")!!
        }
        
        // lấy id tỉnh thành user
        fun getUserProvinceID(): Int
        {
            // Returns 0 when no province id has been stored.
            return sp!!.getInt(PREF_PARAM_USER_PROVINCE_ID, 0)
        }
        
        // lấy tên tỉnh thành user
        fun getUserProvince(): String
        {
            return sp!!.getString(PREF_PARAM_USER_PROVINCE, "")!!
        }
        
        // lấy mã vùng user
        fun getUserZipcode(): String
        {
            return sp!!.getString(PREF_PARAM_USER_ZIPCODE, "")!!
        }
        
        // lấy avata user
        fun getUserImage(): String
        {
            return sp!!.getString(PREF_PARAM_USER_IMAGE, "")!!
        }
        
        // lưu thong tin user yêu thích
        fun setUserFavorite(json: String)
        {
            // Stores the JSON text verbatim; no parsing or validation happens here.
            sp!!.edit().putString(PREF_PARAM_USER_FAVORITE, json).commit()
        }
        
        // lấy thong tin user yêu thích
        fun getUserFavorite(): String
        {
            return sp!!.getString(PREF_PARAM_USER_FAVORITE, "")!!
        }
        // Property form of the two favorite methods, seen from Java as userFavorite() and
        // userFavorite(String).
        @get:JvmName("userFavorite") @set:JvmName("userFavorite")
        var userFavorite: String
            get() = getUserFavorite()
            set(json) = setUserFavorite(json)
        
        // lưu thong tin user tạm
        fun setUsertemp(name: String, lastname: String, email: String, phone: String)
        {
            // All four temporary fields are committed together, and they remain until clear()
            // runs; logout() does not touch them.
            sp!!.edit().putString(PREF_PARAM_FIRSTNAME, name)
                .putString(PREF_PARAM_LASTNAME, lastname)
                .putString(PREF_PARAM_EMAIL, email).putString(PREF_PARAM_PHONE, phone).commit()
        }
        
        // lấy tên tạm
        val usertempName: String get()
        {
            return sp!!.getString(PREF_PARAM_FIRSTNAME, "")!!
        }
        
        // lấy last name tạm
        val usertempLastName: String get()
        {
            return sp!!.getString(PREF_PARAM_LASTNAME, "")!!
        }
        
        // lấy email đăng ký tạm
        val usertempEmail: String get()
        {
            return sp!!.getString(PREF_PARAM_EMAIL, "")!!
        }
        
        // lấy số phone đăng ký tạm
        val usertempPhone: String get()
        {
            return sp!!.getString(PREF_PARAM_PHONE, "")!!
        }
        
        // lưu ngày hiển thị quảng cáo
        fun setAdsDate(s: Long)
        {
            // Saves the timestamp the caller supplies; nothing here resets adsCount when this
            // changes.
            sp!!.edit().putLong(PREF_PARAM_ADS_DATE, s).commit()
        }
        
        // lấy ngày hiển thị quảng cáo
        val adsDate: Long
            get() = sp!!.getLong(PREF_PARAM_ADS_DATE, TimePlus.getNowMillis())
        
        // lưu số lần hiển thị quảng cáo
        fun setAdsCount(c: Int)
        {
            // Stores the count as given; incrementing it and comparing it with adsShowPerDay
            // happen outside this class.
            sp!!.edit().putInt(PREF_PARAM_ADS_COUNT, c).commit()
        }
        
        // lấy số lần hiển thị quảng cáo
        val adsCount: Int
            get() = sp!!.getInt(PREF_PARAM_ADS_COUNT, 0)
        
        // lưu setting interstitial ads
        fun setAdsInterstitial(ads: Model.AdsInterstitial?)
        {
            // Converts minutes to milliseconds: showEveryMinutes = 5 gives 300,000. A null ads
            // throws before any write.
            val v = ads!!.showEveryMinutes * 60 * 1000
            // The daily maximum and the interval are committed in one edit, and the getters
            // default both to 0 when unset.
            sp!!.edit().putInt(PREF_PARAM_ADS_SHOW_MAX_PER_DAY, ads.showMaxPerDay)
                .putInt(PREF_PARAM_ADS_SHOW_EVERY_MINUTES, v).commit()
        }
        
        // lấy số ads quảng cáo tối đa trong 1 ngày
        val adsShowPerDay: Int
            get() = sp!!.getInt(PREF_PARAM_ADS_SHOW_MAX_PER_DAY, 0)
        
        // lấy khoảng thời gian giữa 2 lần show quảng cáo, tính theo mili giây
        val adsShowEverySecond: Int
            get() = sp!!.getInt(PREF_PARAM_ADS_SHOW_EVERY_MINUTES, 0)
        
        // user logout
        fun logout()
        {
            // Removes user tokens, profile, the register flag and favorites only. The public
            // token, ads counters, temp sign-up fields and the Nielsen flag all remain.
            sp!!.edit().remove(PREF_PARAM_USER_TOKEN).remove(PREF_PARAM_USER_REFRESH_TOKEN)
                .remove(PREF_PARAM_USER_TOKEN_EXPIRE_IN)
                .remove(PREF_PARAM_USER_ID)
                .remove(PREF_PARAM_USER_IS_REGISTER)
                .remove(PREF_PARAM_USER_EMAIL)
                .remove(PREF_PARAM_USER_NAME)
                .remove(PREF_PARAM_USER_FIRST_NAME)
                .remove(PREF_PARAM_USER_LAST_NAME)
                .remove(PREF_PARAM_USER_GENDER)
                .remove(PREF_PARAM_USER_BIRTH_DAY)
                .remove(PREF_PARAM_USER_MOBILE)
                .remove(PREF_PARAM_USER_ADDRESS)
                .remove(PREF_PARAM_USER_PROVINCE_ID)
                .remove(PREF_PARAM_USER_PROVINCE)
                .remove(PREF_PARAM_USER_ZIPCODE)
                .remove(PREF_PARAM_USER_IMAGE)
                .remove(PREF_PARAM_USER_FAVORITE)
                .commit()
        }
        
        // clear info temp
        fun clear()
        {
            // Removes only the temporary sign-up keys; tokens, profile, favorites and ad data all
            // remain.
            sp!!.edit().remove(PREF_PARAM_FIRSTNAME)
                .remove(PREF_PARAM_LASTNAME)
                .remove(PREF_PARAM_EMAIL)
                .remove(PREF_PARAM_PHONE)
                .commit()
        }
        
        fun setNielsenPolicyShowed(isShow: Boolean)
        {
            // Uses apply() rather than commit(). Reads through sp see the new value at once, while
            // the disk write finishes in the background.
            sp!!.edit().putBoolean(PREF_PARAM_NIELSEN_POLICY_SHOWED, isShow).apply()
        }
        
        fun getNielsenPolicyShowed(): Boolean
        {
            // Returns false until setNielsenPolicyShowed(true) runs. Neither logout() nor clear()
            // resets this flag.
            return sp!!.getBoolean(PREF_PARAM_NIELSEN_POLICY_SHOWED, false)
        }
    }
}
