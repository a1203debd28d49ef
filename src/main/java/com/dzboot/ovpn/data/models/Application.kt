/*
 * Holds one listed app; active can change and defaults to true.
 */
package com.dzboot.ovpn.data.models

import android.graphics.drawable.Drawable

class Application(val name: String, val packageName: String, val icon: Drawable, var active: Boolean = true)
