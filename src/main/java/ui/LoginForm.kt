package ui

/** The sign-in form's inputs: savedLoginLoader reads a saved login's password for a site, or null. */
class LoginForm(val savedLoginLoader: suspend (String) -> String?)
