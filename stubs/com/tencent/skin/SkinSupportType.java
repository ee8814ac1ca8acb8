/*
 * Stand-in for the skin library, which no registry serves: the view property a skin value sets.
 */
package com.tencent.skin;

public enum SkinSupportType {
    Background
}
