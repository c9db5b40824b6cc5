package com.veltatia.avios.za.core.image;

/**
 * One gallery image with its texts, downloaded from imageUrl into imageFilePath. ImageSlidingManager
 * also reads imageRes, which these items leave at 0 (no image from the resources).
 */
public class GalleryItem {

	private String imageUrl;
	private String imageFilePath;
	private int imageRes;
	private String title;
	private String content;

	/**
	 * Constructor for downloaded image
	 * @param imageUrl - String representing the image URL
	 * @param imageFilePath - String representing the image path on the disk
	 * @param title - String
	 * @param content - String
	 */
	public GalleryItem(String imageUrl, String imageFilePath, String title, String content) {
		this.imageUrl = imageUrl;
		this.imageFilePath = imageFilePath;
		this.title = title;
		this.content = content;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @return the imageFilePath
	 */
	public String getImageFilePath() {
		return imageFilePath;
	}

	/**
	 * @return the imageRes, 0 for downloaded image
	 */
	public int getImageRes() {
		return imageRes;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
}
