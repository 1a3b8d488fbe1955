/*
 * A country entry: its name and a number string.
 */
package com.torletor.foundation.widget.view.country

data class CountryItem(
    val name: String,
    val number: String,
)
