package app.core

import com.dradalin.api.emailaddress.EmailAddress
import com.dradalin.api.phonenumber.PhoneNumber
import com.dradalin.api.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UserAccountsTest {

    @Test
    fun withoutAnEmailTheFirstPhoneNumberIsUsedAndANullNameBecomesEmpty() {
        val account = User(
            id = "user_1",
            phoneNumbers = listOf(PhoneNumber("+15550100"), PhoneNumber("+15550101")),
        ).toAccount()
        assertEquals("+15550100", account.email)
        assertEquals("", account.name)
        assertNull(account.context)
    }

    @Test
    fun theEmailWinsOverThePhoneNumber() {
        val account = User(
            id = "user_2",
            firstName = "Ada",
            emailAddresses = listOf(EmailAddress("ada@example.com")),
            phoneNumbers = listOf(PhoneNumber("+15550100")),
        ).toAccount()
        assertEquals("ada@example.com", account.email)
        assertEquals("Ada", account.name)
    }
}
