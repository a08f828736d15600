// Stand-in for Glide (served only as an AAR): the priority a load runs at.
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
