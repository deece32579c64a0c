package com.tormetor.christmasphotoeditor;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class PhotoEditorApplication extends Application {
    @Override
    public void onCreate() {
        // Fresco must be initialised before any SimpleDraweeView is inflated, so it runs here,
        // when the process starts and before any activity.
        super.onCreate();
        // Java heap buffers instead of native memory chunks, and Fresco's Java image
        // transcoder: neither needs Fresco's native libraries.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build());
    }
}
