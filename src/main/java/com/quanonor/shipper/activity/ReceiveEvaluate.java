/*
 * Shows the evaluations the user has received: good, normal and bad counts, four average star
 * scores with a level icon each, and three bars giving each count's share. The data is requested
 * once in onCreate and drawn in onSuccess.
 */
package com.quanonor.shipper.activity;

import android.os.Bundle;
import android.view.View;

import com.quanonor.shipper.R;
import com.quanonor.shipper.app.BaseActivity;
import com.quanonor.shipper.domain.ReceiveEvaluateBean;
import com.quanonor.shipper.http.HttpApi;
import com.quanonor.shipper.view.MyProgressBar;

import org.apache.http.Header;

public class ReceiveEvaluate extends BaseActivity {

	private MyProgressBar progress_hp;	// 好评进度条
	private MyProgressBar progress_zp; 	// 中评进度条
	private MyProgressBar progress_cp; 	// 差评进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_evaluate);
		setViewOnClick(R.id.rela_back, new FinishOnClick());
		progress_hp = (MyProgressBar) findViewById(R.id.progress_hp);
		progress_zp = (MyProgressBar) findViewById(R.id.progress_zp);
		progress_cp = (MyProgressBar) findViewById(R.id.progress_cp);
		HttpApi.getEvaluationByUserId(this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = ecf
				.startFilter(new String(responseBody), getApplicationContext());
		// An empty filtered result means the reply was rejected, and nothing is drawn.
		if (!"".equals(result)) {
			ReceiveEvaluateBean receiveEvaluateBean = gson.fromJson(result,
					ReceiveEvaluateBean.class);
			setViewText(R.id.tv_good, receiveEvaluateBean.getGoodCount() + "个");
			setViewText(R.id.tv_normal, receiveEvaluateBean.getNormalCount()
					+ "个");
			setViewText(R.id.tv_bad, receiveEvaluateBean.getBadCount() + "个");
			setViewText(R.id.tv_evaluate_1,
					receiveEvaluateBean.getStarLevel1Avg() + "分");
			setViewText(R.id.tv_evaluate_2,
					receiveEvaluateBean.getStarLevel2Avg() + "分");
			setViewText(R.id.tv_evaluate_3,
					receiveEvaluateBean.getStarLevel3Avg() + "分");
			setViewText(R.id.tv_evaluate_4,
					receiveEvaluateBean.getStarLevel4Avg() + "分");
			updateIcon(receiveEvaluateBean.getStarLevel1Avg(),
					R.id.iv_evaluate_1);
			updateIcon(receiveEvaluateBean.getStarLevel2Avg(),
					R.id.iv_evaluate_2);
			updateIcon(receiveEvaluateBean.getStarLevel3Avg(),
					R.id.iv_evaluate_3);
			updateIcon(receiveEvaluateBean.getStarLevel4Avg(),
					R.id.iv_evaluate_4);
			// 进度条设置
			int goodCount = Integer.parseInt(receiveEvaluateBean.getGoodCount());
			int normalCount = Integer.parseInt(receiveEvaluateBean
					.getNormalCount());
			int badCount = Integer.parseInt(receiveEvaluateBean.getBadCount());
			int countAll = goodCount + normalCount + badCount;
			// The zero check avoids dividing by zero when there are no evaluations yet.
			if (countAll == 0) {
				progress_hp.setProgress(0);
				progress_zp.setProgress(0);
				progress_cp.setProgress(0);
			} else {
				// Integer division rounds down, so the shares can total less than 100: counts 2, 1
				// and 0 give 66, 33 and 0.
				progress_hp.setProgress(goodCount * 100 / countAll);
				progress_zp.setProgress(normalCount * 100 / countAll);
				progress_cp.setProgress(badCount * 100 / countAll);
			}
		}
	}

	/**
	 * Scores below 2 get icon_di_2, scores above 3 get icon_gao_2, and scores from 2 to 3
	 * inclusive get icon_zhong_2. For example, 2.0 and 3.0 are middle and 3.5 is high. A
	 * non-numeric average throws.
	 */
	private void updateIcon(String starLevelAvg, int id) {
		double average = Double.parseDouble(starLevelAvg);
		if (average < 2) {
			setViewImage(id, R.drawable.icon_di_2);
		} else if (average > 3) {
			setViewImage(id, R.drawable.icon_gao_2);
		} else {
			setViewImage(id, R.drawable.icon_zhong_2);
		}
	}

	@Override
	public void onClick(View v) {
	}

}
