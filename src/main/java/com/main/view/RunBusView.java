/*
 * Draws a bus route as two vertical columns of stations, with live buses placed between them.
 * Stations whose sxx is "1" go on the left column and all others on the right. setData counts the
 * stations in each direction, sizes the view and clears old buses. updateBus stores the live bus
 * list and asks for a redraw. onDraw paints the lines, then the stations, then the buses. Each bus
 * is moved part of the way between two stations by a distance ratio from MoveBus and getDistance.
 * setData must run before anything is drawn, because getStationName and MoveBus read list.
 */
package com.main.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.main.R;
import com.main.bean.LineBean;

import java.util.List;
import java.util.Locale;

public class RunBusView extends View {
	private Bitmap mBeginIcon, mBusIcon, mEndIcon, mStationIcon;//上下行站点的图标，实时公交车图标
	/**
	 * Both are set in onMeasure. For a width of 720, halfWidth is 360 and mColWidth is 120;
	 * mColWidth is the vertical gap between stations.
	 */
	private int halfWidth;
	private int mColWidth;
	private int mTextSize;//文字的高度
	private int mLinkSize;//线的粗细
	private int mTextColor, mBusLineColor;
	/**
	 * list holds every station of both directions and comes from setData. linelist holds the live
	 * buses from updateBus and is reset to null by setData.
	 */
	private List<LineBean> list;
	public List<LineBean> linelist;
	private int upnum, downnum, stationnum;

	public RunBusView(Context context) {
		this(context, null);
	}

	public RunBusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources r = getResources();
		mTextColor = r.getColor(R.color.font_color);
		mBusLineColor = r.getColor(R.color.blue);
		mEndIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sketch_finish);
		mBusIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sketch_busicon);
		mBeginIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sketch_start);
		mLinkSize = r.getDimensionPixelSize(R.dimen.busline_graph_link_size);
		mTextSize = r.getDimensionPixelSize(R.dimen.busline_graph_node_text_size);
		mStationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.staitonlist_station_noline);
	}

	//画图
	protected void onDraw(Canvas canvas) {
		// Links are drawn first so the station icons cover the line, and buses last so they sit on
		// top.
		super.onDraw(canvas);
		paintLinks(canvas);
		paintNodes(canvas);
		paintBus(canvas);
	}

	public void paintLinks(Canvas canvas) {
		canvas.save();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(mLinkSize);
		paint.setColor(mBusLineColor);
		// The line runs from the first to the last station, across upnum - 1 gaps.
		float stopY = mColWidth * (upnum - 1);
		float startY = mBeginIcon.getHeight();
		// For halfWidth 360, the left column sits at x 288. The next translate adds 144, so the
		// right column is at 432. That is halfWidth + halfWidth / 5, the same x that paintNodes
		// and paintBus use.
		canvas.translate(halfWidth - halfWidth / 5, startY);
		canvas.drawLine(0, 0, 0, stopY, paint);
		float stopY1 = mColWidth * (downnum - 1);
		canvas.translate(halfWidth / 5 * 2, 0);
		canvas.drawLine(0, 0, 0, stopY1, paint);
		canvas.restore();
	}

	public void paintNodes(Canvas canvas) {
		canvas.save();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(mTextSize);
		paint.setColor(mTextColor);
		// The begin icon's width is used as the top offset here and in paintBus, so buses line up
		// with the stations.
		int begin = mBeginIcon.getWidth() / 2;
		canvas.translate(halfWidth - halfWidth / 5, begin);
		/* 上行 */
		for (int i = upnum; i >= 1; i--) {
			String stationName = getStationName(i, "1");
			// Everything from the first full-width or ASCII parenthesis on is cut off, so
			// "Central(North Gate)" becomes "Central".
			if (stationName.indexOf("（") != -1) {
				stationName = stationName.substring(0, stationName.indexOf("（"));
			}
			if (stationName.indexOf("(") != -1) {
				stationName = stationName.substring(0, stationName.indexOf("("));
			}
			float nameWidth = getTextWidth(stationName, paint);
			// If a direction has only one station, both this branch and the i == 1 branch run, one
			// row apart.
			if (i == upnum) {//起始站点
				float left = -mBeginIcon.getWidth() / 3;
				canvas.drawBitmap(mBeginIcon, left, 0, null);
				// The name is right-aligned so that it ends just left of the icon.
				canvas.drawText(stationName, -mBeginIcon.getWidth() / 2 - nameWidth, mBeginIcon.getHeight() / 2, paint);
				canvas.translate(0, mColWidth);
			}
			if (i > 1 && i < upnum) {//中间站点
				float left = -mStationIcon.getWidth() / 2;
				float top = -mStationIcon.getHeight() / 2;
				canvas.drawBitmap(mStationIcon, left, 2, null);
				// top is minus half the icon height, so for a 30 px icon the text baseline falls
				// at 20.
				canvas.drawText(stationName, (left - nameWidth), -top * 2 / 3 * 2, paint);
				canvas.translate(0, mColWidth);
			}
			if (i == 1) {//终点站点
				float left = -mEndIcon.getWidth() / 3;
				canvas.drawBitmap(mEndIcon, left, 0, null);
				canvas.drawText(stationName, -mEndIcon.getWidth() / 2 - nameWidth, mEndIcon.getHeight() / 2, paint);
			}
		}
		canvas.restore();
		// Restoring and then saving again clears the left column's translation before the right
		// column is placed.
		canvas.save();
		canvas.translate(halfWidth + halfWidth / 5, begin);
		/* 下行 */
		for (int i = 1; i <= downnum; i++) {
			String stationName = getStationName(i, "0");
			if (stationName.indexOf("（") != -1) {
				stationName = stationName.substring(0, stationName.indexOf("（"));
			}
			if (stationName.indexOf("(") != -1) {
				stationName = stationName.substring(0, stationName.indexOf("("));
			}
			if (i == 1) {//起始站点
				float left = -mBeginIcon.getWidth() / 3;
				canvas.drawBitmap(mBeginIcon, left, 0, null);
				canvas.drawText(stationName, mBeginIcon.getWidth() / 2, mBeginIcon.getHeight() / 2, paint);
				canvas.translate(0, mColWidth);
			}
			if (i > 1 && i < downnum) {//中间站点
				float left = -mStationIcon.getWidth() / 2;
				float top = -mStationIcon.getHeight() / 2;
				canvas.drawBitmap(mStationIcon, left, 2, null);
				// -left is half the icon width, so the name starts just right of the icon.
				canvas.drawText(stationName, -left, -top * 2 / 3 * 2, paint);
				canvas.translate(0, mColWidth);
			}
			if (i == downnum) {//终点站点
				float left = -mEndIcon.getWidth() / 3;
				canvas.drawBitmap(mEndIcon, left, 0, null);
				canvas.drawText(stationName, mEndIcon.getWidth() / 2, mEndIcon.getHeight() / 2, paint);
			}
		}
		canvas.restore();
	}

	public void paintBus(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(mTextSize);
		paint.setColor(mTextColor);
		int iconRadioWidth = mBusIcon.getWidth() / 2;
		int iconRadioHeight = mBusIcon.getHeight() / 2;
		int begin = mBeginIcon.getWidth() / 2;
		// linelist stays null until updateBus is called, so no buses are drawn before that.
		if (linelist != null) {
			int busNum;
			canvas.save();
			canvas.translate(halfWidth - halfWidth / 5, begin);
			/* 上行公交车 */
			for (int i = 0; i < linelist.size(); i++) {
				LineBean info = linelist.get(i);
				// passStation must be a decimal integer, or parseInt throws NumberFormatException.
				busNum = Integer.parseInt(info.getPassStation());
				// Order 1 is the last row of the up column, so a bus there is not drawn. With
				// upnum 10 and busNum 7, the bus goes 3 rows down and then moves toward station 6.
				if (info.getSxx().equals("1") && upnum >= busNum && busNum != 1) {
					canvas.translate(0, (upnum - busNum) * mColWidth);
					float moveDistance = (float) MoveBus(info.getLon(), info.getLat(), info.getPassStation(), "1");
					canvas.translate(0, moveDistance);
					canvas.drawBitmap(mBusIcon, -iconRadioWidth, 0, null);
					canvas.drawText(info.getBus(), -iconRadioWidth, 0, paint);
					// Undoing both translations puts the canvas back at the column origin for the
					// next bus.
					canvas.translate(0, -moveDistance);
					canvas.translate(0, -(upnum - busNum) * mColWidth);
				}
			}
			canvas.restore();
			/* 下行公交车 */
			canvas.save();
			canvas.translate(halfWidth + halfWidth / 5, begin);
			for (int i = 0; i < linelist.size(); i++) {
				LineBean info = linelist.get(i);
				busNum = Integer.parseInt(info.getPassStation());
				// A bus at the down direction's last station is skipped. Other buses start at row
				// busNum - 1 and move toward busNum + 1.
				if (info.getSxx().equals("0") && downnum >= busNum && busNum != downnum) {
					canvas.translate(0, (busNum - 1) * mColWidth);
					float moveDistance = (float) MoveBus(info.getLon(), info.getLat(), info.getPassStation(), "0");
					canvas.translate(0, moveDistance);
					canvas.drawBitmap(mBusIcon, -iconRadioWidth, 0, null);
					canvas.drawText(info.getBus(), -iconRadioWidth, 0, paint);
					canvas.translate(0, -moveDistance);
					canvas.translate(0, -(busNum - 1) * mColWidth);
				}
			}
			canvas.restore();
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		halfWidth = getMeasuredWidth() / 2;
		mColWidth = getMeasuredWidth() / 6;
		// The height is two rows more than the longer column. With width 720 and 12 stations, that
		// is 120 * 14 = 1680.
		setMeasuredDimension(getMeasuredWidth(), mColWidth * (stationnum + 2));
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * 设置站点数据
	 */
	public void setData(List list) {
		// Any sxx other than "1" counts toward downnum.
		upnum = 0;
		downnum = 0;
		this.list = list;
		linelist = null;
		for (int j = 0; j < this.list.size(); j++) {
			LineBean info = this.list.get(j);
			if (info.getSxx().equals("1")) {
				upnum++;
			} else {
				downnum++;
			}
		}
		stationnum = upnum >= downnum ? upnum : downnum;
		setMeasuredDimension(getMeasuredWidth(), mColWidth * (stationnum + 2));
		// requestLayout makes onMeasure work out the height again from the new stationnum, and
		// invalidate repaints.
		requestLayout();
		invalidate();
	}

	/**
	 * 得到站点名称
	 */
	public String getStationName(int index, String isdown) {
		LineBean info;
		// This is a linear search that compares the order as text with index + "", so a stored
		// order like "01" would not match 1. If nothing matches it returns "", which draws an
		// empty label.
		for (int j = 0; j < list.size(); j++) {
			info = list.get(j);
			if (info.getSxx().equals(isdown) && info.getStationOrder().equals(index + "")) {
				return info.getStationName();
			}

		}
		return "";
	}
	/**
	 * 得到站点名称长度
	 */
	public float getTextWidth(String text, Paint paint) {
		return paint.measureText(text);
	}

	/**
	 * 传入公交车经纬度站号
	 */
	public void updateBus(List<LineBean> list) {
		// The list is kept by reference and read on every onDraw.
		linelist = list;
		invalidate();

	}

	/**
	 * 根据距离站点的距离来画公交车
	 */
	public double MoveBus(String bustocurrentstationlon, String bustocurrentstationlat, String position, String isdown) {
		// Finds the bus's own station, then the next station in the direction of travel: order + 1
		// for "0", order - 1 for "1". A station that is not found leaves its coordinates at 0.
		LineBean info;
		double currentstationlon = 0;
		double currentstationlat = 0;
		double laststationlon = 0;
		double laststationlat = 0;
		/* 根据当前公交车到前一站点（当前站点）的距离 */
		for (int j = 0; j < list.size(); j++) {
			info = list.get(j);
			if (isdown.equals("0")) {
				if (position.equals(info.getStationOrder()))
					/* 获取站点的经纬度 */
				{
					currentstationlon = Double.parseDouble(info.getLon());
					currentstationlat = Double.parseDouble(info.getLat());
				}
				if (Integer.parseInt(position) + 1 == Integer.parseInt(info.getStationOrder()))
					/* 获取下一个站点的经纬度 */
				{
					laststationlon = Double.parseDouble(info.getLon());
					laststationlat = Double.parseDouble(info.getLat());
				}
			}
			if (isdown.equals("1")) {
				if (position.equals(info.getStationOrder()))
					/* 获取站点的经纬度 */
				{
					currentstationlon = Double.parseDouble(info.getLon());
					currentstationlat = Double.parseDouble(info.getLat());
				}
				if (Integer.parseInt(position) - 1 == Integer.parseInt(info.getStationOrder()))
					/* 获取下一个站点的经纬度 */
				{
					laststationlon = Double.parseDouble(info.getLon());
					laststationlat = Double.parseDouble(info.getLat());
				}
			}
		}
		/* 当前站点到公交车的距离 */
		double pGetDistance = getDistance(currentstationlon, currentstationlat, Double.parseDouble(bustocurrentstationlon), Double.parseDouble(bustocurrentstationlat));
		/* 公交车到上一站点的距离 */
		double lastcar = getDistance(Double.parseDouble(bustocurrentstationlon), Double.parseDouble(bustocurrentstationlat), laststationlon, laststationlat);
		// Example: 300 m gone and 700 m left gives 0.3, then 0.3 * 120 = 36 px down. Using
		// Locale.US makes the decimal separator a '.', so parseDouble can read it back.
		String ratio = String.format(Locale.US, "%.1f", (pGetDistance / (pGetDistance + lastcar)));
		return mColWidth * Double.parseDouble(ratio);

	}

	/**
	 * 获取两站点的距离
	 */
	public double getDistance(double currentstationlon, double currentstationlat, double longitude, double latitude) {
		// Uses the haversine great-circle formula on a sphere of radius 6378137 m. The result is
		// rounded to four decimal places.
		double radLatitude1 = Rad(currentstationlat);
		double radLatitude2 = Rad(latitude);
		double l = Rad(currentstationlon) - Rad(longitude);
		double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((radLatitude1 - radLatitude2) / 2), 2) + Math.cos(radLatitude1) * Math.cos(radLatitude2) * Math.pow(Math.sin(l / 2), 2)));
		distance = distance * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
		distance = Math.round(distance * 10000) / 10000.0;
		return distance;

	}

	private static double Rad(double d) {
		// Converts degrees to radians.
		return d * Math.PI / 180.0;
	}

}
