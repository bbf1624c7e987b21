// Stand-in for the sign-in SDK (not served to this build); it always stays signed out.
package com.dradalin.api.auth.types

enum class VerificationType { PHONE, EMAIL }
