package com.privenor.pptv.EditProfile

import com.privenor.pptv.Model.Model

interface EditProfileContract {
    interface Presenter {
        /**
         * Each argument is one form field; every field but province_id is passed as a string,
         * possibly empty (an unset gender is passed as "").
         */
        fun CheckEditeProfile(
            first_name: String, last_name: String, email: String, mobile: String, gender: String,
            birth_date: String, province_id: Int, address: String, zipcode: String
        )

        fun getUserDetail()
        fun getProvince()
        fun ConnectSocial(token: String, secret: String , type: String)
        fun DisconnectSocial(type: String)
        fun uploadAvatar(image: String)
    }

    interface View {
        fun onSuccess(user: Model.User)
        fun editProfileSuccess()
        /**
         * The check* callbacks report one field at a time, so the view can mark the specific input
         * involved.
         */
        fun checkFirstName(firstName: String)
        fun checkLastName(lastName: String)
        fun checkEmail(email: String)
        fun checkMobile(mobile: String)
        fun checkBirthDay(birthDay: String)
        fun checkAddress(address: String)
        fun checkZipCode(zipCode: String)
        /**
         * Both lists are handed over together, so the view gets the model entries and their string
         * items in one call.
         */
        fun getProvinceSuccess(provinceList: List<Model.ProvinceList>, provinceItem: ArrayList<String>)
    }
}
