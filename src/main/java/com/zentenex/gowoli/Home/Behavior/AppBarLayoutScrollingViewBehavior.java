package com.zentenex.gowoli.Home.Behavior;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * AppBarLayout的ScrollingViewBehavior
 */
@SuppressWarnings({"unused", "unchecked"})
public class AppBarLayoutScrollingViewBehavior extends CoordinatorLayout.Behavior {

}
