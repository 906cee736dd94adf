/*
 * Defines both sides of the edit-profile screen. Presenter calls cover the avatar, social
 * accounts, user detail, provinces and profile edits, and their results come back through the View
 * callbacks.
 */
package com.zaldevel.android.meconnect.ui

interface EditProfileContract {

    interface View {
        fun onSuccess(it: Model.User)
        fun getProvinceSuccess(
            it: List<Model.ProvinceList>,
            provinceItem: java.util.ArrayList<String>
        )

        fun editProfileSuccess()
        fun checkBirthDay(s: String)
        fun checkFirstName(s: String)
        fun checkLastName(s: String)
        fun checkEmail(s: String)
        fun checkMobile(s: String)
        fun checkZipCode(s: String)
        fun checkAddress(s: String)

    }

    interface Presenter {
        fun uploadAvatar(image: String)
        fun ConnectSocial(
            token: String,
            secret: String,
            type: String
        )
        fun DisconnectSocial(type: String)
        fun getUserDetail()
        fun getProvince()
        /**
         * province_id is an Int, while every other field, birth_date included, is passed as a
         * String.
         */
        fun CheckEditeProfile(
            first_name: String,
            last_name: String,
            email: String,
            mobile: String,
            gender: String,
            birth_date: String,
            province_id: Int,
            address: String,
            zipcode: String
        )
    }
}
