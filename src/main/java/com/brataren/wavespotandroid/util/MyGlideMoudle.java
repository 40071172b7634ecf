package com.brataren.wavespotandroid.util;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide module of the app, using Glide's default configuration.
 */
@GlideModule
public class MyGlideMoudle extends AppGlideModule {
}
