/*
 * Parses a bracketed JSON array from a JSONTokener into a Vector, then gives read access by index
 * and reports its size.
 */
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONTokener;

public final class JsonArray{
	private Vector arraylist=new Vector();

	public JsonArray(){
	}

	public JsonArray(JSONTokener x) throws JSONException{
		this();
		if(x.nextClean()!='['){
			throw x.syntaxError("A JSONArray text must start with '['");
		}else if(x.nextClean()==']')return;
		x.back();
		while(true){
			// A comma where a value is expected stores null, so "[1,,2]" yields 1, null, 2.
			if(x.nextClean()==','){
				x.back();
				arraylist.addElement(null);
			}else{
				x.back();
				arraylist.addElement(x.nextValue());
			}
			switch(x.nextClean()){
			case ',':
			case ';':
				// A separator followed directly by ']' ends the array, so a trailing comma as in
				// "[1,]" is accepted.
				if(x.nextClean()==']'){
					return;
				}else
					x.back();
				break;
			case ']':
				return;
			default:
				throw x.syntaxError("Expected a ',' or ']'");
			}
		}
	}

	public final Object get(int index)
			throws JSONException{
		// An out-of-range index and a stored null both become null here and raise the same
		// not-found exception.
		Object obj = index >= 0
				&& index < arraylist.size() ? arraylist
				.elementAt(index) : null;
		if (obj == null) {
			throw new JSONException("JSONArray[" + index + "] not found.");
		}
		return obj;
	}

	public final int size() {
		return arraylist.size();
	}
}
