/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigValue, which cannot be had
 * here.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
