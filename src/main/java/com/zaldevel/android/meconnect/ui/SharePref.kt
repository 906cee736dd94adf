/*
 * Stores session tokens, the signed-in user's profile, a temporary contact form, interstitial ad
 * limits and arbitrary key/value pairs in one private SharedPreferences file, all through
 * companion-object functions. newInstance must run with a Context before any other call, because
 * it fills the shared `sp` handle that every getter and setter dereferences with `!!`. Setters
 * write synchronously with commit(), and most getters return "", 0 or false when a key is absent.
 * logout and clear each remove a different fixed group of keys.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.content.SharedPreferences

import com.privenor.pptv.Utils.TimePlus

class SharePref {

    companion object {

        /**
         * Every key lives in this one file, so renaming it makes all earlier stored values
         * unreadable.
         */
        private const val PREF_NAME = "PPTV"

        private  const val PREF_PARAM_PUBLIC_TOKEN="public_token"
        private  const val PREF_PARAM_TOKEN_EXPIRE_IN="public_expire_in"

        private  const val PREF_PARAM_USER_TOKEN="user_token"
        private  const val PREF_PARAM_USER_REFRESH_TOKEN="user_refresh_token"
        private  const val PREF_PARAM_USER_TOKEN_EXPIRE_IN="user_expires_in"
        /**
         * The key strings, not the constant names, address stored data; changing a string orphans
         * values already saved under it.
         */
        private  const val PREF_PARAM_USER_IS_REGISTER="user_registe"

        /**
         * These unprefixed keys belong to setUsertemp and are removed only by clear(), never by
         * logout().
         */
        private  const val PREF_PARAM_FIRSTNAME="first_name"
        private  const val PREF_PARAM_LASTNAME="last_name"
        private  const val PREF_PARAM_EMAIL="email"
        private  const val PREF_PARAM_PHONE="phone"

        private  const val PREF_PARAM_USER_ID="user_id"
        private  const val PREF_PARAM_USER_NAME="user_name"
        private  const val PREF_PARAM_USER_FIRST_NAME="user_first_name"
        private  const val PREF_PARAM_USER_LAST_NAME="user_last_name"
        private  const val PREF_PARAM_USER_EMAIL="user_email"
        private  const val PREF_PARAM_USER_MOBILE="user_mobile"
        private  const val PREF_PARAM_USER_GENDER="user_gender"
        private  const val PREF_PARAM_USER_ADDRESS="user_address"
        private  const val PREF_PARAM_USER_BIRTH_DAY="user_birth_date"
        private  const val PREF_PARAM_USER_ZIPCODE="user_zipcode"
        private  const val PREF_PARAM_USER_PROVINCE_ID="user_province_id"
        private  const val PREF_PARAM_USER_PROVINCE="user_province"
        private  const val PREF_PARAM_USER_IMAGE="user_avatar"
        private  const val PREF_PARAM_USER_FAVORITE="user_favorite"


        /**
         * None of the ad keys is removed by logout() or clear().
         */
        private  const val PREF_PARAM_ADS_DATE="ads_day"
        private  const val PREF_PARAM_ADS_COUNT="ads_count"
        private  const val PREF_PARAM_ADS_SHOW_MAX_PER_DAY="ads_interstitial_ShowMaxPerDay"
        /**
         * Despite the name, this key holds milliseconds, because setAdsInterstitial multiplies the
         * minutes by 60000 before storing.
         */
        private  const val PREF_PARAM_ADS_SHOW_EVERY_MINUTES="ads_interstitial_ShowEveryMinutes"


        /**
         * The file is opened only on the first call; later calls reuse the same handle whatever
         * Context they pass. It returns the companion so calls can chain, e.g.
         * SharePref.newInstance(ctx).getUserID().
         */
        fun newInstance(context: Context): SharePref.Companion {

            if (sp == null) {

                sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            }

            return this
        }

        /**
         * Null until newInstance runs; any other function called before that throws
         * NullPointerException at `sp!!`.
         */
        private var sp: SharedPreferences? = null

        fun setPublicToken(token: Model.Token?){

            // expire_in is taken as seconds and turned into an absolute epoch deadline in ms: now
            // 1,000,000 and expire_in 3600 give 1,000,000 + 3,600,000 = 4,600,000. A null token or
            // expire_in throws before anything is written.
            var tokenExpireIn=TimePlus.getNowMillis()+(token!!.expire_in!!*1000)
            sp!!.edit().putString(PREF_PARAM_PUBLIC_TOKEN, token.public_token).putLong(PREF_PARAM_TOKEN_EXPIRE_IN,tokenExpireIn).commit()
        }


        fun getPublicToken():String  {
            return sp!!.getString(PREF_PARAM_PUBLIC_TOKEN,"").toString()
        }

        /**
         * Returns the absolute deadline computed by setPublicToken, or 0 when none was stored.
         */
        fun getTokenExpireIn():Long  {
            return sp!!.getLong(PREF_PARAM_TOKEN_EXPIRE_IN,0)
        }


        /**
         * Uses the same seconds-to-deadline conversion as setPublicToken; access token, refresh
         * token and deadline go out in a single commit.
         */
        fun setUserToken(token: Model.UserToken){

            var tokenExpireIn=TimePlus.getNowMillis()+(token!!.expire_in!!*1000)

            sp!!.edit()
                    .putString(PREF_PARAM_USER_TOKEN, token!!.access_token)
                    .putString(PREF_PARAM_USER_REFRESH_TOKEN, token!!.refresh_token)
                    .putLong(PREF_PARAM_USER_TOKEN_EXPIRE_IN, tokenExpireIn).commit()
        }


        fun getUserToken():String  {
            return sp!!.getString(PREF_PARAM_USER_TOKEN,"").toString()
        }

        fun getUserRefreshToken():String  {
            return sp!!.getString(PREF_PARAM_USER_REFRESH_TOKEN,"").toString()
        }


        fun getUserTokenExpireIn():Long  {
            return sp!!.getLong(PREF_PARAM_USER_TOKEN_EXPIRE_IN,0)
        }


        /**
         * Each field is committed on its own, and most fields are overwritten only when the new
         * value is non-empty, so an earlier user's value stays in place unless logout() ran first.
         */
        fun setUser(user: Model.User){

            if(user!!.user_id!=0){
                sp!!.edit().putInt(PREF_PARAM_USER_ID, user!!.user_id!!).commit()
            }else{
                sp!!.edit().putInt(PREF_PARAM_USER_ID, 0).commit()
            }

            // The flag is written only when true; a false value leaves an earlier stored true
            // unchanged.
            if(user!!.is_register_completed!!){
                sp!!.edit().putBoolean(PREF_PARAM_USER_IS_REGISTER, user!!.is_register_completed!!).commit()
            }

            if(user.profile!!.avatar!=null){
                sp!!.edit().putString(PREF_PARAM_USER_IMAGE, user.profile!!.avatar).commit()
            }

            // A null email also passes this check (null != ""), and putString with null acts as
            // remove, so the stored email is deleted.
            if(user.email!="") {
                sp!!.edit().putString(PREF_PARAM_USER_EMAIL, user.email).commit()
            }

            if(user.profile!!.name!="") {
                sp!!.edit().putString(PREF_PARAM_USER_NAME, user.profile!!.name).commit()
            }

            if(user.profile!!.firstname!="") {
                sp!!.edit().putString(PREF_PARAM_USER_FIRST_NAME, user.profile!!.firstname).commit()
            }

            if(user.profile!!.lastname!="") {
                sp!!.edit().putString(PREF_PARAM_USER_LAST_NAME, user.profile!!.lastname).commit()
            }

            if(user.profile!!.mobile!="") {
                sp!!.edit().putString(PREF_PARAM_USER_MOBILE, user.profile!!.mobile).commit()
            }

            if(user!!.profile!!.gender!="")
                sp!!.edit().putString(PREF_PARAM_USER_GENDER, user.profile!!.gender).commit()


            if(user!!.profile!!.birth_date!="")
                sp!!.edit().putString(PREF_PARAM_USER_BIRTH_DAY, user.profile!!.birth_date).commit()


            if(user!!.profile!!.address!="")
                sp!!.edit().putString(PREF_PARAM_USER_ADDRESS, user.profile!!.address).commit()

            // The id is written whenever a province object exists, even if its name is empty.
            if(user!!.profile!!.province!=null)
            sp!!.edit().putInt(PREF_PARAM_USER_PROVINCE_ID, user.profile!!.province!!.id!!).commit()

            // The name is written only when it is non-null and non-empty.
            if(user.profile!!.province!=null && (user.profile!!.province!!.name ?: "")!=""){
                sp!!.edit().putString(PREF_PARAM_USER_PROVINCE, user.profile!!.province!!.name!!).commit()
            }

            if(user.profile!!.zipcode!=null && user.profile!!.zipcode!="") {
                sp!!.edit().putString(PREF_PARAM_USER_ZIPCODE, user.profile!!.zipcode!!).commit()
            }

        }


        /**
         * Returns 0 both when no id was stored and when setUser stored 0.
         */
        fun getUserID():Int  {
            return sp!!.getInt(PREF_PARAM_USER_ID,0)
        }

        fun getUserIsRegisterCompleted():Boolean {
            return sp!!.getBoolean(PREF_PARAM_USER_IS_REGISTER,false)
        }

        fun getUserEmail():String  {
            return sp!!.getString(PREF_PARAM_USER_EMAIL,"").toString()
        }

        fun getUserName():String  {
            return sp!!.getString(PREF_PARAM_USER_NAME,"").toString()
        }


        fun getUserFirstName():String  {
            return sp!!.getString(PREF_PARAM_USER_FIRST_NAME,"").toString()
        }

        fun getUserLastName():String  {
            return sp!!.getString(PREF_PARAM_USER_LAST_NAME,"").toString()
        }

        fun getUserMobile():String  {
            return sp!!.getString(PREF_PARAM_USER_MOBILE,"").toString()
        }

        fun getUserGender():String  {
            return sp!!.getString(PREF_PARAM_USER_GENDER,"").toString()
        }

        fun getUserBirthDay():String  {
            return sp!!.getString(PREF_PARAM_USER_BIRTH_DAY,"").toString()
        }

        fun getUserAddress():String  {
            return sp!!.getString(PREF_PARAM_USER_ADDRESS,"").toString()
        }

        fun getUserProvinceID():Int  {
            return sp!!.getInt(PREF_PARAM_USER_PROVINCE_ID,0)
        }

        fun getUserProvince():String  {
            return sp!!.getString(PREF_PARAM_USER_PROVINCE,"").toString()
        }

        fun getUserZipcode():String  {
            return sp!!.getString(PREF_PARAM_USER_ZIPCODE,"").toString()
        }


        fun getUserImage():String  {
            return sp!!.getString(PREF_PARAM_USER_IMAGE,"").toString()
        }


        /**
         * The value is kept as a raw string; this code never parses it.
         */
        fun setUserFavorite(json:String){
            sp!!.edit().putString(PREF_PARAM_USER_FAVORITE,json).commit()
        }

        fun getUserFavorite():String {
            return sp!!.getString(PREF_PARAM_USER_FAVORITE,"").toString()
        } 


        /**
         * Writes all four fields in one commit, into keys separate from the profile keys that
         * setUser fills.
         */
        fun setUsertemp(name:String,lastname:String,email:String,phone:String){
            sp!!.edit()
                    .putString(PREF_PARAM_FIRSTNAME,name)
                    .putString(PREF_PARAM_LASTNAME,lastname)
                    .putString(PREF_PARAM_EMAIL,email)
                    .putString(PREF_PARAM_PHONE,phone)
                    .commit()

        } 

        fun getUsertempName():String  {
            return sp!!.getString(PREF_PARAM_FIRSTNAME,"").toString()
        }

        fun getUsertempLastName():String  {
            return sp!!.getString(PREF_PARAM_LASTNAME,"").toString()
        }

        fun getUsertempEmail():String  {
            return sp!!.getString(PREF_PARAM_EMAIL,"").toString()
        }

        fun getUsertempPhone():String  {
            return sp!!.getString(PREF_PARAM_PHONE,"").toString()
        }

        fun setAdsDate(s:Long){
            sp!!.edit().putLong(PREF_PARAM_ADS_DATE,s).commit()
        }
        
        /**
         * When no date was stored, the default is the current time, so the first read returns
         * "now".
         */
        fun getAdsDate():Long{
        return sp!!.getLong(PREF_PARAM_ADS_DATE,TimePlus.getNowMillis())
        }


        fun setAdsCount(c:Int){
            sp!!.edit().putInt(PREF_PARAM_ADS_COUNT,c).commit()
        }


        fun getAdsCount():Int{
        return sp!!.getInt(PREF_PARAM_ADS_COUNT,0)
        }


        /**
         * Converts minutes to ms before storing: showEveryMinutes 5 gives 5 × 60000 = 300,000.
         */
        fun setAdsInterstitial(ads:Model.AdsInterstitial?){
            var minutes=ads!!.showEveryMinutes*60000
            sp!!.edit().putInt(PREF_PARAM_ADS_SHOW_MAX_PER_DAY,ads.showMaxPerDay)
                    .putInt(PREF_PARAM_ADS_SHOW_EVERY_MINUTES,minutes)
                    .commit()
        }


        fun getAdsShowPerDay():Int{
            return sp!!.getInt(PREF_PARAM_ADS_SHOW_MAX_PER_DAY,0)
        }



        /**
         * Returns the millisecond interval stored by setAdsInterstitial, or 0 if it was never set.
         */
        fun getAdsShowEverySecond():Int{
            return sp!!.getInt(PREF_PARAM_ADS_SHOW_EVERY_MINUTES,0)
        }



        /**
         * The key is unrestricted, so passing a string such as "email" overwrites the value
         * setUsertemp stored under that key.
         */
        fun putData(key: String,data:String){
            val editor =  sp!!.edit()
            editor.putString(key, data)
            editor.commit()
        }

        fun getData(key: String):String{
            return sp!!.getString(key,"").toString()
        }


        fun putBool(key: String,data:Boolean){
            val editor =  sp!!.edit()
            editor.putBoolean(key, data)
            editor.commit()
        }

        /**
         * Returns false for a missing key.
         */
        fun getBool(key: String):Boolean{
            return sp!!.getBoolean(key,false)
        }

        /**
         * All removals happen in one commit. The public token, the temporary contact fields, the
         * ad keys and keys written through putData/putBool stay in place.
         */
        fun logout(){
            val editor = sp!!.edit()
            editor.remove(PREF_PARAM_USER_TOKEN)
            editor.remove(PREF_PARAM_USER_REFRESH_TOKEN)
            editor.remove(PREF_PARAM_USER_TOKEN_EXPIRE_IN)

            editor.remove(PREF_PARAM_USER_ID)
            editor.remove(PREF_PARAM_USER_IS_REGISTER)
            editor.remove(PREF_PARAM_USER_EMAIL)
            editor.remove(PREF_PARAM_USER_NAME)
            editor.remove(PREF_PARAM_USER_FIRST_NAME)
            editor.remove(PREF_PARAM_USER_LAST_NAME)
            editor.remove(PREF_PARAM_USER_GENDER)
            editor.remove(PREF_PARAM_USER_BIRTH_DAY)
            editor.remove(PREF_PARAM_USER_MOBILE)
            editor.remove(PREF_PARAM_USER_ADDRESS)
            editor.remove(PREF_PARAM_USER_PROVINCE_ID)
            editor.remove(PREF_PARAM_USER_PROVINCE)
            editor.remove(PREF_PARAM_USER_ZIPCODE)
            editor.remove(PREF_PARAM_USER_IMAGE)

            editor.remove(PREF_PARAM_USER_FAVORITE)
            editor.commit()

        }

        /**
         * Removes only the four setUsertemp fields; tokens, profile and ad values are left
         * untouched.
         */
        fun clear() {
            val editor = sp!!.edit()
            editor.remove(PREF_PARAM_FIRSTNAME)
            editor.remove(PREF_PARAM_LASTNAME)
            editor.remove(PREF_PARAM_EMAIL)
            editor.remove(PREF_PARAM_PHONE)
            editor.commit()
        }


    }



}
