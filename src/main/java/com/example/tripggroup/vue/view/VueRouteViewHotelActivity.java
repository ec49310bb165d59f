/*
 * Inherits all of VueRouteViewActivity unchanged, only giving it a separate activity class.
 */
package com.example.tripggroup.vue.view;

public class VueRouteViewHotelActivity extends VueRouteViewActivity {
}
