// Stand-in for the sign-in SDK (not served to this build); it always stays signed out.
package com.dradalin.api

/** Options for configuring the SDK; the stand-in has nothing to configure. */
class ClerkConfigurationOptions
