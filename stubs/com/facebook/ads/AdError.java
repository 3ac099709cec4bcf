// Stands in for Facebook's Audience Network SDK: serves no real ads.
package com.facebook.ads;

public class AdError {
}
