package rc

import qc.a0_2
import qc.g1_2
import qc.k1_2
import qc.w0_2
import app.repo.h_2
import app.repo.i_2

class b_2(
        @JvmField val a: rc.a_2,
        @JvmField val b: g1_2
) : w0_2.b_2.a_2() {
	override fun a(state: w0_2, type: h_2): i_2 {
		// Substitutes the type with an invariant projection and converts the result back
		return with(a) {
			// The double-bang throws if converting back yields null; the cast fails for non-a0_2
			// types.
			type.t().run { this as a0_2 }.run { this@b_2.b.i(this, k1_2.INVARIANT) }.run { d(this) }!!
		}
	}
}
