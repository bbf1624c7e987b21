package app.ui2

/** The heights the family sheet rests at, lowest first (FamilySheetLayout.heightFor takes them by ordinal). */
enum class Sender {
    Peek,
    Half,
    Full,
}
