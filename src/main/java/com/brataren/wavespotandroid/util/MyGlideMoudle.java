package com.brataren.wavespotandroid.util;

/**
 * Glide module of the app, using Glide's default configuration.
 */
public class MyGlideMoudle extends com.bumptech.glide.d.a_2 {
}
