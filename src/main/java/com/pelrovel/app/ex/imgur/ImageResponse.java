package com.pelrovel.app.ex.imgur;

/**
 * The image host's answer to an upload.
 */
public class ImageResponse {
}
