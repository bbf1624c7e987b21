/*
 * Wraps one Gadget as a Gadgets value, printed as Start(gadget=...).
 */
package app.model2

data class GadgetStart(val gadget: Gadget) : Gadgets {
  override fun toString() = "Start(gadget=$gadget)"
}
