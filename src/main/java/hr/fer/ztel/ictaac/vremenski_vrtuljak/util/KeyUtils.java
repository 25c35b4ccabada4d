package hr.fer.ztel.ictaac.vremenski_vrtuljak.util;

public class KeyUtils {
	
	private static String packageName = null;
	
	//vraca <package.name>.<stringParam>
	//npr. za stringParam = KEY_ALBUM_COVER, vrijednost je: hr.fer.ztel.ictaac.vremenski_vrtuljak.util.KEY_ALBUM_COVER
	public static final String key(String stringParam){
		// The name is looked up once and cached. The anonymous class is enclosed by KeyUtils, so
		// this is its package.
		if(packageName == null){
			packageName = new Object() {}.getClass().getEnclosingClass().getPackage().getName();
		}
		return packageName + "." + stringParam;
	}
	
}
