/*
 * Applies text and flags to an l3.b0_2 receiver, passed as the invoke argument, in one of three
 * ways chosen by kind. Kind 0 builds an image label from a name and may add an upload status text.
 * Kind 1 builds a voice-message or mention label. Any other kind builds a j1.l0_2 from a handle, a
 * position and an anchor, and passes it with j1.m0_2.c to the receiver.
 */
package app.ui2

class SemanticsUpdater : (Any?) -> Any
{
    val kind:Int
    val primaryFlag:Boolean
    val target:Any?
    val secondaryFlag:Boolean

    constructor(target:Any?, primaryFlag:Boolean, secondaryFlag:Boolean, kind:Int)
    {
        this.kind = kind
        this.target = target
        this.primaryFlag = primaryFlag
        this.secondaryFlag = secondaryFlag
    }

    // Fixes kind to 1.
    constructor(target:String, primaryFlag:Boolean, secondaryFlag:Boolean)
    {
        this.kind = 1
        this.primaryFlag = primaryFlag
        this.target = target
        this.secondaryFlag = secondaryFlag
    }

    override fun invoke(input:Any?):Any
    {
        when(this.kind)
        {
            0 ->
            {
                val name = this.target as String

                val receiver = input as l3.b0_2

                l3.z.d(receiver,"Image, ${name}")

                // primaryFlag is checked first, so with both flags true the added text is "Upload
                // failed". With neither flag set, no second text is added.
                when
                {
                    this.primaryFlag ->
                    {
                        l3.z.l(receiver,"Upload failed")
                    }

                    this.secondaryFlag ->
                    {
                        l3.z.l(receiver,"Uploading")
                    }
                }
            }

            1 ->
            {
                val name = this.target as String

                val receiver = input as l3.b0_2

                val primary = this.primaryFlag
                val secondary = this.secondaryFlag

                // The text is picked in flag order. For example, with name "team": primary alone
                // gives "Next voice message goes to team", secondary alone gives "Send the next
                // voice message to team", and neither gives "Mention team".
                val contentDescription =
                    when
                    {
                        primary ->
                            "Next voice message goes to "

                        secondary ->
                            "Send the next voice message to "

                        else ->
                            "Mention "
                    } + name


                l3.z.d(receiver, contentDescription)

                // l3.z.j receives primary only when secondary is true; otherwise nothing more is
                // applied.
                if(secondary)
                {
                    l3.z.j(receiver, primary)
                }

                return Unit
            }

            else ->
            {
                val source = this.target as j1.m_2
                val receiver = input as l3.b0_2

                val position:Long = source.a()
                // primaryFlag picks the start handle over the end handle, and secondaryFlag picks
                // a Left anchor over Right.
                val handle:y0.f0_2 = if(this.primaryFlag) y0.f0_2.SelectionStart  else y0.f0_2.SelectionEnd
                val anchor:j1.k0_2 = if(this.secondaryFlag) j1.k0_2.Left else j1.k0_2.Right

                // the handle is visible only when its position is specified
                val info = j1.l0_2(handle, position, anchor, (position and 0x7fffffff7fffffffL) != 9205357640488583168L)

                // The last argument of info compares position after masking it with
                // 0x7fffffff7fffffff. The mask clears the top bit of each 32-bit half, so those
                // two bits never affect the result.
                receiver.c(
                    j1.m0_2.c,
                    info
                )

                return Unit
            }
        }

        return Unit
    }
}
