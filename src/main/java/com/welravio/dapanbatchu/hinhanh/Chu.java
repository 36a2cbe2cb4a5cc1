/*
 * Shows the answer list from DapAn.dapan in a ListView and lets the user jump within it or filter
 * it in one of three modes when the search button is pressed. The radio buttons only change the
 * search box's input type and hint. The button handler reads the checked radio and either rebuilds
 * the full list and scrolls, or builds a filtered list behind a new adapter. The adapter field is
 * shared with the item-click listener, so a tap checks the list currently shown. A banner ad is
 * requested when the view is created and shown once it loads.
 */
package com.welravio.dapanbatchu.hinhanh;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class Chu extends Fragment {
	private static final String ARG_SECTION_NUMBER = "section_number";
	AdView adView;
	ListView lv;
	Button btSearch;
	EditText etSearch;
	RadioGroup groupRadio;
	RadioButton rbSoChu, rbCauSo, rbChuDau;
	
	ArrayAdapter<String> adapter;
	
	/**
	 * Fragment arguments survive re-creation by the system, so the section number goes into the
	 * bundle rather than a field.
	 */
	public static Chu newInstance(int sectionNumber, Context ctx) {
		Chu fragment = new Chu();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_chu, container, false);
		
		groupRadio = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		rbSoChu = (RadioButton) rootView.findViewById(R.id.radioSoChu);
		rbCauSo = (RadioButton) rootView.findViewById(R.id.radioCauSo);
		rbChuDau = (RadioButton) rootView.findViewById(R.id.radioChuDau);
		
		lv = (ListView) rootView.findViewById(R.id.lvDapAn);
		btSearch = (Button) rootView.findViewById(R.id.btSearch);
		etSearch = (EditText) rootView.findViewById(R.id.etSearch);
		// If building the adapter from MainActivity.mContext and DapAn.dapan throws a
		// NullPointerException, an empty adapter on the host activity is used instead, so the list
		// view still gets an adapter.
		try {
			adapter = new ArrayAdapter<String>(MainActivity.mContext, R.layout.list_text, DapAn.dapan);
		} catch (NullPointerException e) {
			adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_text);
		}
		
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The match is by string value against the first entry of the full array, so in a
				// filtered list it only fires if that entry is among the results; tapping it opens
				// a store page through a market: URI.
				if(adapter.getItem(pos).equals(DapAn.dapan[0])) {
					openBrowser(MainActivity.mContext, "market://details?id=com.welravio.batchu2.cauhoimoi");
				}
			}
		});
				
		btSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int idSelected = groupRadio.getCheckedRadioButtonId();
				switch (idSelected) {
				// Restores the full list first, then scrolls so the row at index causo is at the
				// top, e.g. input "5" gives setSelection(5), the sixth row. Zero or negative input
				// resets the list without scrolling.
				case R.id.radioCauSo:
					adapter = new ArrayAdapter<String>(MainActivity.mContext, R.layout.list_text, DapAn.dapan);
					lv.setAdapter(adapter);
					if(!etSearch.getText().toString().equals("") && isNumeric(etSearch.getText().toString())) {
						int causo = Integer.parseInt(etSearch.getText().toString());
						if(causo > 0) {
							lv.setSelection(causo);
						}
					}
					break;
				case R.id.radioSoChu:
					// Counts the characters after the first '.' once spaces are removed: "12. AB
					// CD" becomes "12.ABCD", the tail "ABCD" has length 4, and it matches input 4.
					// With no '.', indexOf returns -1, so the whole entry is counted. Non-numeric
					// input leaves the list unchanged.
					if(!etSearch.getText().toString().equals("") && isNumeric(etSearch.getText().toString())) {
						int soChu = Integer.parseInt(etSearch.getText().toString());
						String dapanString;
						ArrayList<String> sochulist = new ArrayList<String>();
						for (int i = 0; i < DapAn.dapan.length; i++) {
							dapanString = DapAn.dapan[i].trim().replace(" ", "");
							int begin = dapanString.indexOf(".");
							int end = dapanString.length();
							String ds = dapanString.substring(begin+1, end);
							if(ds.length() == soChu) {
								sochulist.add(DapAn.dapan[i]);
							}
						}
						if(sochulist.size() == 0) {
							Toast.makeText(MainActivity.mContext, "Không có kết quả nào.", Toast.LENGTH_SHORT).show();
						}
						adapter = new ArrayAdapter<String>(MainActivity.mContext, R.layout.list_text, sochulist);
						lv.setAdapter(adapter);
					}
					break;
				// Compares the single character after the first '.' with the whole upper-cased
				// input, so only one-letter input can match: "b" becomes "B" and matches "12.BCD".
				// Upper-casing uses the device's default locale.
				case R.id.radioChuDau:
					if(!etSearch.getText().toString().equals("")) {
						String dapanString;
						ArrayList<String> chuDauList = new ArrayList<String>();
						for (int i = 0; i < DapAn.dapan.length; i++) {
							dapanString = DapAn.dapan[i].trim().replace(" ", "");
							int begin = dapanString.indexOf(".");
							String chuDau = "" + dapanString.charAt(begin + 1);
							if(chuDau.equals(etSearch.getText().toString().toUpperCase(Locale.getDefault()))) {
								chuDauList.add(DapAn.dapan[i]);
							}
						}
						if(chuDauList.size() == 0) {
							Toast.makeText(MainActivity.mContext, "Không có kết quả nào.", Toast.LENGTH_SHORT).show();
						}
						adapter = new ArrayAdapter<String>(MainActivity.mContext, R.layout.list_text, chuDauList);
						lv.setAdapter(adapter);
					}
					break;
				default:
					break;
				}
			}
		});
		
		// Each mode sets the input type so the keyboard matches what the search handler will
		// parse.
		rbSoChu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
				etSearch.setHint("Số chữ...");
			}
		});
		
		rbChuDau.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
				etSearch.setHint("Chữ cái đầu ...");
			}
		});
		
		rbCauSo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
				etSearch.setHint("Câu số ...");
			}
		});
		
		// The ad loads asynchronously; the view is set visible only from the listener once an ad
		// has loaded.
		adView = (AdView) rootView.findViewById(R.id.adView);      
		AdRequest adRequest = new AdRequest.Builder()
		.build();      
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			};
		});
		return rootView;
	}
	
	/**
	 * Opens the URI with ACTION_VIEW; if no installed app handles it, a toast is shown instead of
	 * the exception escaping.
	 */
	public static void openBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Không mở được trang ứng dụng.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns true exactly when Integer.parseInt succeeds, so "-3" is true, while "3.5" and values
	 * beyond the int range are false.
	 */
	public static boolean isNumeric(String str) {
		  try {
			  Integer.parseInt(str);
			  return true;
			} catch(NumberFormatException e) {
			  return false;
			}
	}
}
