package app.model2;

public abstract class ReferralCodes {
    // Short code: 2 to 8 code characters, a '+', then up to 3 more.
    public static final kotlin.text.Regex PLUS_CODE_PATTERN = new kotlin.text.Regex("^[23456789CFGHJMPQRVWX]{2,8}\\+[23456789CFGHJMPQRVWX]{0,3}$");
}
