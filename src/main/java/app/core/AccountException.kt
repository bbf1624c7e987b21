package app.core

/** The sign-in service knows no account for the identifier given (form_identifier_not_found). */
class AccountException : Exception()
