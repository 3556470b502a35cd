package com.belsalio.hoganstand.downloader;

/**
 * Held by the adapters; images themselves are loaded with Picasso.
 */
public class ImageDownloader {
}
