// Stand-in for InfiniteIndicator's DefaultSliderView (a small replacement, not the library): a slide that is
// just its image.
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class DefaultSliderView extends BaseSliderView {

	public DefaultSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		ImageView image = new ImageView(mContext);
		bindEventAndShow(image, image);
		return image;
	}
}
