package app.ui2

import app.core.ScopedRequest
import app.model2.FamilyLibraryPhoto

/**
 * kind 0 draws the sheet body. Any other kind wraps a kind-0 copy of this class in the sheet
 * surface tagged "reply.photos.sheet".
 */
class PhotoRecapSheet(val onDismiss: dk.a_2, val photos: ArrayList<FamilyLibraryPhoto>, val title: String, val request: ScopedRequest, val onPhotoClick: dk.e_2, val selectedPhotoId: String?, val alpha: p1.t0_2, val translation: p1.t0_2, val scale: p1.t0_2, val kind: Int) : dk.e_2 {
	override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
		when (kind) {
			0 -> {
				val composer = composerArg as p1.p_2
				val changed = changedArg as Int
				if (composer.T(changed and 1, (changed and 3) != 2)) {
					val columnModifier = p0.f_2.I(p0.g2_2.c)
					val columnPolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0)
					val columnKeyHash = java.lang.Long.hashCode(composer.T)
					val columnLocals = composer.l()
					val columnNodeModifier = d2.a_2.c(columnModifier, composer)
					val nodeFactory = d3.g_2.b
					composer.g0()
					if (composer.S) {
						composer.k(nodeFactory)
					} else {
						composer.q0()
					}
					p1.q_2.M(d3.g_2.f, columnPolicy, composer)
					p1.q_2.M(d3.g_2.e, columnLocals, composer)
					p1.q_2.A(composer, columnKeyHash, d3.g_2.g)
					p1.q_2.I(composer, d3.g_2.h)
					p1.q_2.M(d3.g_2.d, columnNodeModifier, composer)
					SheetHeader("Photo Recap", onDismiss, composer, 54)

					val photos = this.photos
					val size = photos.size
					// This ends at the index of the first photo whose id equals selectedPhotoId,
					// or -1 if none does. With ids [a, b, c] and b selected it gives 1, so the
					// list opens at item 2. With no match it opens at item 1.
					var selectedIndex = 0
					var i = 0
					while (true) {
						if (i >= size) {
							selectedIndex = -1
							break
						}
						val photo = photos[i]
						i++
						if (photo.id == selectedPhotoId) {
							break
						}
						selectedIndex++
					}
					// the list starts with the map, so photo rows are shifted by one
					val listState = r0.x_2.a((if (selectedIndex < 0) 0 else selectedIndex) + 1, 2, composer)
					var scopeSlot = composer.Q()
					val empty = p1.l_2.a
					if (scopeSlot === empty) {
						scopeSlot = p1.q_2.r(composer)
						composer.n0(scopeSlot)
					}
					val scope = scopeSlot as ok.x_2
					val photosChanged = composer.f(photos)
					var mappedSlot = composer.Q()
					// The located list is rebuilt only when photos changes. Photos lacking place
					// or latitude are left off the map.
					if (photosChanged || mappedSlot === empty) {
						val located = ArrayList<FamilyLibraryPhoto>()
						val photoCount = photos.size
						var j = 0
						while (j < photoCount) {
							val photo = photos[j]
							j++
							if (photo.place != null && photo.latitude != null) {
								located.add(photo)
							}
						}
						mappedSlot = qj.m_2.I1(located, 100)
						composer.n0(mappedSlot)
					}
					val mappedPhotos = mappedSlot as List<*>
					val modifierCompanion = d2.o_2.a
					val request = this.request
					// The map is composed only when at least one photo is located. Each branch
					// uses its own group key, so the two never share slots.
					if (!mappedPhotos.isEmpty()) {
						composer.c0(-1790309239)
						var mapSlot = composer.Q()
						if (mapSlot === empty) {
							mapSlot = MapBoundsController()
							composer.n0(mapSlot)
						}
						val mapState = mapSlot as MapBoundsController
						val mappedChanged = composer.h(mappedPhotos)
						var effectSlot = composer.Q()
						// The effect is recreated whenever mappedPhotos changes, so it always
						// receives the current set.
						if (mappedChanged || effectSlot === empty) {
							effectSlot = androidx.lifecycle.r_2(mappedPhotos, mapState, null, 11)
							composer.n0(effectSlot)
						}
						p1.q_2.h(mapState, mappedPhotos, effectSlot as dk.e_2, composer)
						val mapModifier = p0.g2_2.g(p0.g2_2.e(modifierCompanion, 1.0f), 260f)
						val mapContent = x1.i_2.c(-460958444, PhotoMapContent(mappedPhotos, request, mapState, scope, listState, photos, 1), composer)
						MapContainer(mapState, mapModifier, false, null, null, false, mapContent, composer, 1572918, 60)
						composer.p(false)
					} else {
						composer.c0(-1789503921)
						composer.p(false)
					}
					val fillWidth = p0.g2_2.e(modifierCompanion, 1.0f)
					if (!(1.0f > 0.0)) {
						q0.a_2.a("invalid weight; must be greater than zero")
					}
					val listModifier = fillWidth.e(p0.h1_2(1.0f, true))
					val padding = 20f
					val contentPadding = p0.u1_2(padding, padding, padding, padding)
					val arrangement = p0.k_2.g(16f)
					val title = this.title
					val inputsChanged = composer.f(title) or composer.h(photos) or composer.h(request)
					val onPhotoClick = this.onPhotoClick
					val anyChanged = inputsChanged or composer.h(onPhotoClick) or composer.h(scope)
					var contentSlot = composer.Q()
					// The list content is rebuilt when title, photos, request, onPhotoClick or
					// scope changes.
					if (anyChanged || contentSlot === empty) {
						val listContent = PhotoListContent(photos, title, request, onPhotoClick, scope, alpha, translation, scale)
						composer.n0(listContent)
						contentSlot = listContent
					}
					vl.g_2.G(listModifier, listState, contentPadding, arrangement, null, null, false, null, contentSlot as dk.c_2, composer, 24960, 488)
					composer.p(true)
				} else {
					composer.W()
				}
			}
			else -> {
				val composer = composerArg as p1.p_2
				val changed = changedArg as Int
				if (composer.T(changed and 1, (changed and 3) != 2)) {
					l1.o5_2.a(e3.j0_2.t(p0.g2_2.c, "reply.photos.sheet"), null, sheetColor(composer), 0L, 0.0f, 0.0f, null,
						x1.i_2.c(1203348521, PhotoRecapSheet(onDismiss, photos, title, request, onPhotoClick, selectedPhotoId, alpha, translation, scale, 0), composer), composer,
						12582918, 122)
				} else {
					composer.W()
				}
			}
		}
		return Unit
	}
}
