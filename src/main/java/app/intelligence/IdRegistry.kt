/*
 * Holds fixed hex id strings: a name-to-id map and five id lists, plus a private set merging all
 * five lists. Every id in the map also appears in firstIdList, and some ids occur in more than one
 * list (for example "26d33f0f44990255" in the first and third), so the merged set holds fewer
 * entries than the lists together. copyEntries gives back a new list with the same entries in the
 * same order.
 */
package app.intelligence

object IdRegistry {
    /**
     * Keys are lowercase words; each value has the same 16-character hex form as the list entries.
     */
    val nameToIdMap: Map<String, String> = mapOf(
        Pair("activity",    "f179ffb50086c4f3"),
        Pair("composition", "2c28fb3942b88336"),
        Pair("object",      "4d113f2fbf253bc3"),
        Pair("scene",       "2b02949f32069b99"),
        Pair("subject",     "2a3353bbeb41e9de")
    )

    /**
     * Contains all five map values, alongside other ids.
     */
    val firstIdList = listOf("26d33f0f44990255", "bd860a9d7b21c103", "0396b3025af5b325", "aa98bee9c651c003", "95bba7d0975364f5", "50f56d92248f0b4b", "11282bf3338cf83b", "1959ba85efc29895", "54c57ba1c6d6afc4", "b6447dbabc414d28", "4d113f2fbf253bc3", "2b02949f32069b99", "f179ffb50086c4f3", "2c28fb3942b88336", "2a3353bbeb41e9de", "43f6fb2e1fc78f4e")

    val secondIdList = listOf("25e92817cec0da5d", "f7bd0d05fec44ff7", "c9c103da6293ccfa", "6a01ce214b9f342d", "aea852c5b366b498", "3fac819678a91251", "d4ddf0729ccd1c81", "b11c1c6c3d5a21fe", "56f366e7d7a4e310", "974bb37510bb4fea", "289a593a780e87a6", "33d8fca49335e2af")

    val thirdIdList = listOf("ba86b2b180dde8bf", "332ee0bcfe7453e4", "f1e2c11737c9b320", "26d33f0f44990255", "62f6779796c3a0aa", "e606910262109b35", "b0250582339182c6", "98897e30cecf53e0", "e42c40e200eeea6a", "4c8ced1de0bbf654", "6f9093ebd16273d2", "a34440aed8e62d05", "a71a759b3f2984b5", "363f25956b8f7589", "508029ed771fbe92", "77b327d55e9d129a", "4a5c895a5eb48b97")

    val fourthIdList = listOf("01d854a5f42edb1b", "bd199121f3c00561", "7584aa4a93059153", "ec56e17b7b0ed171", "c64e87721a508341", "7a37e040a97602d6", "f05e92ed42675af7", "5dcfcdfc123eec01", "12d3d6764d4f8580", "a3e594b5a7e8a12c", "7d750eb8bf32b143", "9dbf2762a59eb0b5", "518b2f8e73e12661", "701abb40857f500d", "ef4d4245cf5db8f2", "aabcfe2c66a39e12", "364d1f1f9705f45a", "49effa78e43c3c36", "21e63370ef34104d", "cc536318f7fc21c8", "31d2565ecd8f2d25", "5508fda00c54e8e2", "02e430f725a23017", "a945c99fb640d4ff", "0fbdc8ffcc306408", "f5382466b802582a", "d5207c1f51406e00", "760e7a8f97a7706e", "4058b9dacd6b4a41", "ea276df41678361e", "f08ce9bd2ac9efdf", "f669f5001cb7ec07", "610588bf14531d29", "1c52cb7848d77ed8", "2aa440ea35cf68ec", "aa268fd9adf06407", "011f094b3de8e5cd", "a517f1aa64081a80", "b66ec2680893edb6", "9bad3bc1e63f04fe", "b40e5aa1352cd6c3", "44704a219f7da1d9", "6d333bea820ed4c6", "cc27ddf682725e71", "2779ff0f9d006c34", "3b059cba7d2aab40", "4d83260b9528a4ff", "bf1b75b8d2959a9f", "323824b912e975ca", "b6b64be6b269268c", "6ea84fc71408fd0a", "438c999a7abb9b8e", "1f837052a6c5f2ab")

    val fifthIdList = listOf("7d750eb8bf32b143", "d0e2c123214c4c77", "13823d0c221ac50a", "4e58d00e0fdf3566", "37d2a3b1e166d3ca", "acc5fb0892a46b17", "831deb797af4b0fc", "a458bc66a4ddcc6b", "4de796f5596db2e0", "7a37e040a97602d6", "5dcfcdfc123eec01", "12d3d6764d4f8580", "a3e594b5a7e8a12c", "a83d5e121daa13ec", "cc536318f7fc21c8", "5d4a2cfbb79a8c4e", "b33041b9a8295398", "04f749486e1a3528", "49482d5391599ed1")

    /**
     * Ids repeated across lists collapse here, and the set keeps no record of which list an id
     * came from.
     */
    private val allIds = (firstIdList + secondIdList + thirdIdList + fourthIdList + fifthIdList).toSet()

    /**
     * map builds a fresh list, so later changes to the input list do not reach the result; the
     * strings themselves are shared.
     */
    fun copyEntries(entries: List<String>): List<String> = entries.map { entry -> entry }

}
