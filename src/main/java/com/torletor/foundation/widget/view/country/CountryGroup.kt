/*
 * A named group of countries, such as one index letter.
 */
package com.torletor.foundation.widget.view.country

data class CountryGroup(
    val group: String,
    val list: List<CountryItem>
)
