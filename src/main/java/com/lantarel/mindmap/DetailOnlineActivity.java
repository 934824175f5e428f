/*
 * Shows a mind map that arrives as JSON in the "detail" intent extra. onCreate parses it with Gson
 * into a list of trees and shows the first one: its font, surface color and line style go to the
 * ViewPort, then getNodes turns each stored child into a node view on the shared RelativeLayout,
 * wired to one MapGestureHandler. The root, focus, viewPort and layout built there are what the
 * menu actions later zoom, recenter, save, share or remove. Unless freeMapLimit equals
 * Integer.MAX_VALUE, a banner ad is loaded, plus an interstitial that onDestroy shows if it has
 * loaded.
 */
package com.lantarel.mindmap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.lantarel.mindmap.model.Children;
import com.lantarel.mindmap.model.Tree;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.CircleLabelNode;
import unnamed.EdgeConnector;
import unnamed.EllipseNode;
import com.google.gson.Gson;
import unnamed.MapGestureHandler;
import unnamed.MindMapUtils;
import unnamed.MindNode;
import unnamed.NodeState;
import unnamed.RoundRectLabelNode;
import unnamed.RoundRectNode;
import unnamed.TextNode;
import unnamed.ViewPort;

@SuppressLint("NewApi")
public class DetailOnlineActivity extends AppCompatActivity {
	
	/**
	 * The whole parsed list is kept because saving to the local database stores all of it; tree is
	 * its first element, the one that is displayed.
	 */
	ArrayList<Tree> trees;
	Tree tree;
	private MapGestureHandler gestureListener;
	/**
	 * root is the first stored child, and focus is the highlighted node; focus changes only
	 * through setFocus, which also unsets the old one.
	 */
	private MindNode root, focus;
	private ViewPort viewPort;
	public RelativeLayout relativeLayout;
	
	public boolean fromUI = false;
	private String device_id = "";
	/**
	 * Read from the intent extra; it is 0 when the extra is absent.
	 */
	int online_id = 0;
	private AdView mAdView = null;
	private InterstitialAd mInterstitial;
	int index;
	
	/**
	 * This needs viewPort, gestureListener and relativeLayout from onCreate. An empty children
	 * list throws on get(0), and onCreate catches that and finishes. The root is built with a null
	 * parent and no EdgeConnector.
	 */
	private void getNodes()
	{
	    ArrayList<MindNode> mindNodes = new ArrayList<MindNode>();
		
		Children c = tree.getChildrens().get(0);
		
		int shape = c.getShape();
		NodeState ns = new NodeState(shape, c.getBorder(), c.getBackground(), false, c.getIcon());
		
		MindNode m;
		
		// the node class is chosen by the stored shape id
		if(shape == 1)
			m = new RoundRectNode(DetailOnlineActivity.this, c.getX(), c.getY(), c.getId(), null, ns, this.viewPort);
		else
		if(shape == 4)
			m = new CircleLabelNode(DetailOnlineActivity.this, c.getX(), c.getY(), c.getId(), null, ns, this.viewPort);
		else
		if(shape == 0)
			m = new RoundRectLabelNode(DetailOnlineActivity.this, c.getX(), c.getY(), c.getId(), null, ns, this.viewPort);
		else
		if(shape == 3)
			m = new EllipseNode(DetailOnlineActivity.this, c.getX(), c.getY(), c.getId(), null, ns, this.viewPort);
		else
			m = new TextNode(DetailOnlineActivity.this, c.getX(), c.getY(), c.getId(), null, ns, this.viewPort);
		
		// Kept in mindNodes so that later children can find it by id as their parent.
		mindNodes.add(m);
		
		m.setText(c.getText());
		m.setNotes(c.getNotes());

		m.setOnTouchListener(this.gestureListener);
		Rect nodeRect = m.getNodeBounds();
		// The layout size is the bounds' right and bottom edges, and the margins place the view at
		// the node's map location converted to screen pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nodeRect.right, nodeRect.bottom);
		params.leftMargin = this.viewPort.toScreenX(m.getLocationX());
		params.topMargin  = this.viewPort.toScreenY(m.getLocationY());
		this.relativeLayout.addView(m, params);
		
		MindNode rootNode = m;
		
		// Children are handled in stored order, and the parent lookup only searches nodes already
		// created. A child listed before its parent, or one whose parent id matches no node, is
		// attached to the root. For example, a child whose parent id is 7 while no node 7 exists
		// yet goes under the root.
		for(int i = 1; i < tree.getChildrens().size(); i++)
		{
			c = tree.getChildrens().get(i);
			
			MindNode parent = (getParent(mindNodes, c.getParent()) == null) ? rootNode : getParent(mindNodes, c.getParent());
			
			// The same shape mapping as for the root applies: 4 circle label, 0 round-rect label,
			// 3 ellipse, 1 round rect, and any other value, such as 2, a text node.
			shape = c.getShape();
			
			ns = new NodeState(shape, c.getBorder(), c.getBackground(), false, c.getIcon());
			
			if(shape == 4)
				m = new CircleLabelNode(DetailOnlineActivity.this, c.getX(), c.getY(), c.getId(), parent, ns, this.viewPort);
			else
			if(shape == 0)
				m = new RoundRectLabelNode(DetailOnlineActivity.this, c.getX(), c.getY(), c.getId(), parent, ns, this.viewPort);
			else
			if(shape == 3)
				m = new EllipseNode(DetailOnlineActivity.this, c.getX(), c.getY(), c.getId(), parent, ns, this.viewPort);
			else
			if(shape == 1)
				m = new RoundRectNode(DetailOnlineActivity.this, c.getX(), c.getY(), c.getId(), parent, ns, this.viewPort);
			else
				m = new TextNode(DetailOnlineActivity.this, c.getX(), c.getY(), c.getId(), parent, ns, this.viewPort);
			
			m.setText(c.getText());
			m.setNotes(c.getNotes());
			
			m.setOnTouchListener(gestureListener);
			Rect childRect = m.getNodeBounds();
			RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(childRect.right, childRect.bottom);
			mparams.leftMargin = this.viewPort.toScreenX(m.getLocationX());
			mparams.topMargin  = this.viewPort.toScreenY(m.getLocationY());
			
			// Each non-root node gets its own EdgeConnector. It is added to the layout before the
			// node, so the node, added later, is drawn above its connector.
			m.overlay = new EdgeConnector(this, m, this.viewPort);
			
			RelativeLayout.LayoutParams bparams = m.overlay.getRelativeLayoutParams();
			this.relativeLayout.addView(m.overlay, bparams);
			
			m.bringToFront(); parent.bringToFront();
			this.relativeLayout.addView(m, mparams);
				
			parent.addChild(m);
			mindNodes.add(m);
		}
		
		// Only once every node is attached does the root get focus, the gesture handler get the
		// tree, and the view center on the root and refresh every node.
		root = rootNode;
		setFocus(root);
		this.gestureListener.setMapView(this.root);
		this.viewPort.centerOnRoot();
		this.root.updateAll();
	}
	
	/**
	 * A linear scan that returns the first node with a matching id, so with duplicate ids the
	 * earliest created node wins; it returns null when none matches.
	 */
	private  MindNode getParent(ArrayList<MindNode> nodes, int id)
	{
		for(MindNode node : nodes)
			if(node.getNodeId() == id)
				return node;
		
		return null;
	}
	
	/**
	 * The listener is a DetailOnlineAdListener; the ad is only shown from onDestroy, and only if
	 * it has loaded by then.
	 */
	final void loadinterads() 
	{
		mInterstitial = new InterstitialAd(this);
     	mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_inter));
     	mInterstitial.setAdListener(new DetailOnlineAdListener(this));
     
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
	}
	
	/**
	 * Loads the font from the asset folder named by fonts_asset_path. Any failure, such as a
	 * missing file or a null name, leaves a null typeface, and the font name is stored only on
	 * success.
	 */
	private void setTypeFace(String fontName)
	{
		try {
			
			this.viewPort.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.fonts_asset_path) + "/" + fontName));
			this.viewPort.setFontName(fontName);
			
		} catch (Exception e)
		{
			this.viewPort.setTypeface(null);
		}
	}
	
	/**
	 * Captures the layout's drawing cache and writes it as a PNG under external storage, in a
	 * folder named after the app, using the action bar title as the file name. An existing file
	 * with that name is replaced, and then an ACTION_SEND chooser is started with the file's Uri.
	 */
	private void share()
	{
		View v = this.relativeLayout;
		v.setDrawingCacheEnabled(true);
		Bitmap bitmap = v.getDrawingCache();
		
		File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/images/");
 		if(!myDir.exists())
 		{
 			myDir.mkdirs();
 		}
    	
 		File file = new File (myDir, getSupportActionBar().getTitle() + ".png");
 		// A title such as "../x" would resolve outside the images folder, so it is refused before
 		// anything is written.
 		if (!isInsideFolder(myDir, file))
 		{
 			MindMapUtils.showCenteredToast(getBaseContext(), "Can't share mind map !");
 			return;
 		}
 		
    	if (file.exists()) 
    		file.delete (); 
    	           
    		try (FileOutputStream out = new FileOutputStream(file))
    		{
    			bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
	            out.flush();
        		
        	} catch (Exception e) 
        	{
        		e.printStackTrace();
        		MindMapUtils.showCenteredToast(getBaseContext(), "Can't share mind map !");
        		return;
        	}
		
			final Uri uri = Uri.fromFile(file);
			
			Intent share = new Intent ();
			share.setAction(Intent.ACTION_SEND);
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_SUBJECT, getSupportActionBar().getTitle());
			share.putExtra(Intent.EXTRA_TEXT, "");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "Share Image"));
	}
	
	/**
	 * Compares canonical paths with a separator appended. For dir /a/images, the file
	 * /a/images/../b.png resolves to /a/b.png and is rejected, and a sibling such as
	 * /a/images2/b.png does not match the prefix "/a/images/".
	 */
	private static boolean isInsideFolder(File dir, File file)
	{
		try
		{
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * Requests a banner ad with three test device ids from string resources; any exception, for
	 * example from a null mAdView, is printed and ignored.
	 */
	public void displayBannerAds()
	{
		 try
		 {
			mAdView.setAdListener(new BannerAdListener());

			mAdView.loadAd(new AdRequest.Builder()
	     	.addTestDevice(getString(R.string.gi9070))
	     	.addTestDevice(getString(R.string.shwm110s))
	     	.addTestDevice(getString(R.string.a811))
	     	.build());
	        
		 }  catch (Exception e)
		 {
		 	e.printStackTrace();
		 }
	}

	public MindNode getFocus() {
		return focus;
	}

	public MindNode getRoot() {
		return root;
	}

	/**
	 * Does the same as the zoom-home menu item.
	 */
	public void goToStartPosition() 
	{
		this.viewPort.centerOnRoot();
		root.updateAll();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_online);
		
		// The viewport and gesture handler must exist before getNodes runs, because every node and
		// the layout's touch listener use them.
		this.viewPort = new ViewPort(getWindowManager().getDefaultDisplay(), this);
		this.gestureListener = new MapGestureHandler(DetailOnlineActivity.this, this.viewPort);
		
		this.relativeLayout = (RelativeLayout)findViewById(R.id.relativelayout);
		this.relativeLayout.setOnTouchListener(this.gestureListener);
		
		device_id = getIntent().getStringExtra("device_id");
		online_id = getIntent().getIntExtra("online_id", 0);
		index = getIntent().getIntExtra("index", 0);
		
		supportInvalidateOptionsMenu();
		
		int surfaceColor = 0;
		int lineStyle = 0;

		System.out.println(getIntent().getStringExtra("detail"));
		
		try {
		
			// A missing extra makes trees null, and an empty list makes get(0) throw; both reach
			// the generic catch, which shows a toast and finishes.
			trees = new Gson().fromJson(getIntent().getStringExtra("detail"), new OnlineTreeListTypeToken(DetailOnlineActivity.this).getType());
			tree = trees.get(0);
			
			if(tree == null)
				throw new Exception();
			
			// The surface color also serves, below, as the layout background color.
			surfaceColor = tree.getSurfaceColor();
			
			this.viewPort.setFontSize(tree.getFontSize());
			setTypeFace(tree.getFontName());
			// If the line style is not an integer, a NumberFormatException keeps lineStyle at 0.
			// The surface color, font size and typeface set before it are kept.
			lineStyle = Integer.parseInt(tree.getLineStyle());
		
		} catch (NumberFormatException e1) {
			// an unparsable line style keeps the defaults
		} catch(Exception e)
		{
			MindMapUtils.showCenteredToast(getBaseContext(), "Mind map error !");
			finish();
			return;
		}
		
		String name = "<font color=\"#ffffff\">" + tree.getName() + "</font>";
		getSupportActionBar().setTitle(Html.fromHtml(name));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		this.viewPort.setSurfaceColor(surfaceColor);
		this.viewPort.setLineStyle(lineStyle);
		
		this.relativeLayout.setBackgroundColor(surfaceColor);
		
		try
		{
			getNodes();
		} catch (Exception e)
		{
			MindMapUtils.showCenteredToast(getBaseContext(), "Mind map error !");
			finish();
			return;
		}
	
		mAdView = (AdView)findViewById(R.id.adViewDetailOnline);
		
		// Integer.MAX_VALUE is the case where the banner is hidden and no ad is requested.
		if(MindMapUtils.freeMapLimit == Integer.MAX_VALUE)
     	{
     		mAdView.setVisibility(View.GONE);
     	} else
     	{
     		displayBannerAds();
     		(new DelayedAdLoadTask(DetailOnlineActivity.this)).execute(new String[] {});
     	}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_detail_online, menu);
		
		// The remove item is shown only when the map's device id equals this device's id.
		if(device_id.equals(MindMapUtils.getDeviceId(getBaseContext())))
		{
			menu.findItem(R.id.menu_remove_online).setVisible(true);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() 
	{
		// The root is recycled and the banner destroyed before super.onDestroy, and a loaded
		// interstitial is shown at this point.
		if(root != null)
			root.recycle();
		
	    try
	    {
	        if(mAdView != null)
	        	mAdView.destroy();
	        
		}  catch (Exception e)
		{
			e.printStackTrace();
		}
	    
	   if(mInterstitial != null)
	   {
		   if(mInterstitial.isLoaded())
		   {
			   mInterstitial.show();
		   }
	   }
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{	
		// Zoom cases call updateAll after changing the viewport so that every node view is
		// repositioned; every case then falls through to the super call.
		switch (item.getItemId()) {
		case android.R.id.home:
	        finish();
	        break;
		case R.id.menu_zoom_home:
			this.viewPort.centerOnRoot();
			root.updateAll();
			break;
		case R.id.menu_add_to_local:
			try {
				// The whole parsed list is saved, not just the displayed tree.
				MindMapUtils.saveToDatabase(trees, DetailOnlineActivity.this);
			} catch (IOException e) {
				e.printStackTrace();
				MindMapUtils.showCenteredToast(getBaseContext(), "Error !");
			}
			break;
		case R.id.menu_remove_online:
			(new DetailOnlineTask(DetailOnlineActivity.this)).execute(new Boolean[] {});
			break;
		case R.id.menu_zoom_in:
			this.viewPort.zoomIn();
			root.updateAll();
			break;
		case R.id.menu_zoom_out:
			this.viewPort.zoomOut();
			root.updateAll();
			break;	
		case R.id.menu_share:
			share();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() 
	{
		try
		{
		    if(mAdView != null)
		    	mAdView.pause();
		    
		}  catch (Exception e)
		{
		 e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		try
		{
		    if(mAdView != null)
		    	mAdView.resume();
		    
		} catch (Exception e)
		{
		 e.printStackTrace();
		}
	}
	
	public void saveNodeLocation(MindNode node) {}

	/**
	 * The old focus is unset and laid out again before the new one takes focus; m must not be
	 * null.
	 */
	public void setFocus(MindNode m) 
	{
		if(focus != null)
		{
			focus.setFocus(false); focus.layoutNode();
		}
		
		focus = m; 
		m.setFocus(true); m.layoutNode();
	}
	
}
