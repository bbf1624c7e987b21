package app.core

import com.dradalin.api.phonenumber.PhoneNumber

/** Which of a user's phone numbers the account may show as its phone. */
object PhoneNumberRules {
    /** Only a verified number counts (as the settings screen shows it); one still being added does not. */
    fun isUsable(number: PhoneNumber): Boolean = number.isVerified
}
