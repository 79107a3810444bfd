/*
 * Groups ImageItem entries under a name, with a count field that starts at 0 and is kept apart
 * from the list.
 */
package com.mitevex.feichuguo.bean;

import java.util.List;

public class ImageBucket {
    public int count = 0;								
    public String bucketName;	
    public List<ImageItem> imageList;
}
