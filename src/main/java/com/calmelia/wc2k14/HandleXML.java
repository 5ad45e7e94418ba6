/*
 * Walks an RSS document with a pull parser and collects finished items into a list shared by every
 * instance. Start tags supply the image from any attribute named url. Text events keep the latest
 * text, and the end tags title, link, description and pubDate copy that text into the item being
 * built. Construct first, since the constructor replaces the shared list, then call
 * parseXMLAndStoreIt and read getItems.
 */
package com.calmelia.wc2k14;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class HandleXML {

	/**
	 * Static, so all instances share one list, and each new HandleXML replaces it with an empty
	 * one.
	 */
	public  static List<RssItem> rssitems;
	private  RssItem curentitem= new RssItem();;
	/**
	 * Starts true and is set to false only after END_DOCUMENT is reached, so it stays true if
	 * parsing throws.
	 */
	public volatile boolean parsingComplete = true;
	
	public List<RssItem> getItems(){
		
		return    rssitems;
	}
	
	public  HandleXML(){
		
		rssitems=new ArrayList<RssItem>();	
		
	}
	public void parseXMLAndStoreIt(XmlPullParser myParser) {
		int event;
		// Holds the latest text event, so an end tag stores whatever text came last before it.
		String text = null;
			try {
					event = myParser.getEventType();

					while (event != XmlPullParser.END_DOCUMENT) {
						
						// getName gives null for text events, but name is only dereferenced in the
						// END_TAG case.
						String name=myParser.getName();
						switch (event){
							case XmlPullParser.START_TAG:
								
								// Attributes are only readable at a start tag; the count is -1 at an end tag.
								int acount=myParser.getAttributeCount();
								
								if(acount!=-1){
									
									for(int x=0;x<acount;x++){
										
										if(myParser.getAttributeName(x).equals("url")){
											
											curentitem.setImage(myParser.getAttributeValue(x));
																						
										}
									}
								}
								break;
							case XmlPullParser.TEXT:
								
							     text = myParser.getText();
							     
								break;
							case XmlPullParser.END_TAG:
								
								if (name.equals("title")){
									 
									curentitem.setTitle(text);
									 
								 }else if (name.equals("link")){
									 
									curentitem.setLink(text);
								 
								 } else if (name.equals("description")){
									 
									 curentitem.setDescription(text);

								 }else if (name.equals("pubDate")){
									 
									 curentitem.setDate(text);
									  
								 }
								 
								// Once all five fields are non-null the item is added and a new one started.
								if(curentitem.getTitle()!=null && curentitem.getDescription()!=null && curentitem.getLink()!=null && curentitem.getImage()!=null && curentitem.getDate()!=null)
								 {								
										 
										 rssitems.add(curentitem);									 	 
										curentitem=new RssItem();
								 }
								
								 break;
						}
						
						event = myParser.next();
						
					}
					this.parsingComplete = false;
			
			 } catch (Exception e) {
				     e.printStackTrace();
			 }
	}	          
	       
}
