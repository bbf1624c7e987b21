package app.ui2

// The pager's current page index is held in the int state of its scroll position (d.d).

suspend fun stepBackward(pagerState: u0.b_2) {
    // There is no bound check here, so from index 0 this asks for index -1. stepBackwardIfAny
    // skips that case.
    u0.b0_2.g(pagerState, (pagerState.d.d as p1.z0_2).f() - 1)
}

suspend fun stepForward(pagerState: u0.b_2) {
    u0.b0_2.g(pagerState, (pagerState.d.d as p1.z0_2).f() + 1)
}

suspend fun stepBackwardIfAny(pagerState: u0.b_2) {
    val position = pagerState.d
    if ((position.d as p1.z0_2).f() - 1 >= 0) {
        u0.b0_2.g(pagerState, (position.d as p1.z0_2).f() - 1)
    }
}

suspend fun stepForwardIfAny(pagerState: u0.b_2) {
    val position = pagerState.d
    // m() is the exclusive upper bound, so at index 4 with m() = 5 no step is taken.
    if ((position.d as p1.z0_2).f() + 1 < pagerState.m()) {
        u0.b0_2.g(pagerState, (position.d as p1.z0_2).f() + 1)
    }
}

suspend fun reloadCatalog(pagerState: u0.b_2) {
    u0.b0_2.s(pagerState, j0.j1_2.Default, c5.g1_2(2, 4, null))
}
