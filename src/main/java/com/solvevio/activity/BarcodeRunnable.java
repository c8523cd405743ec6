/*
 * Draws the value of club.getCstmcardno() as a CODE_128 barcode, sized by two dimension resources,
 * and puts it in the activity's barcode image view. When encoding throws WriterException, the
 * stack trace is printed and the image stays as it was.
 */
package com.solvevio.activity;

import android.graphics.Bitmap;

import com.solvevio.R;
import com.solvevio.network.response.ResponseSmartClub;
import com.solvevio.utils.CommonUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

class BarcodeRunnable implements Runnable
{
    BarcodeRunnable(SmartClubMainActivity activity, ResponseSmartClub club)
    {
        mActivity = activity;
        this.club = club;
    }

    @Override
    public void run()
    {
        try {
            // getDimension returns pixels as a float, and the cast drops the fraction.
            int width = (int) mActivity.mContext.getResources().getDimension(R.dimen.smart_club_barcode_width);
            int height = (int) mActivity.mContext.getResources().getDimension(R.dimen.smart_club_barcode_height);

            Bitmap img = CommonUtil.getInstance().getBarcodeBitmap(club.getCstmcardno(), BarcodeFormat.CODE_128, width, height);
            mActivity.barcodeImage.setImageBitmap(img);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    final SmartClubMainActivity mActivity;
    final ResponseSmartClub club;
}
