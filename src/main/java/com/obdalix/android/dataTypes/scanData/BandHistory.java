/*
 * Builds product-history entries that add a purchase count, a recommended flag and a list of users
 * to a ProductProfile. The static factories take a LifeStyleBandHistory and fetch the full profile
 * for its barcode through DNAServerManager.scanWithResult. They then copy either its nutrition
 * details or its cosmetic details into the matching constructor. That constructor forwards the
 * product fields to ProductProfile and then stores the three history fields. The food constructors
 * fill the inherited nutrition info and the cosmetic one fills the inherited cosmetic info, so
 * which inherited getter returns non-null depends on the constructor used.
 */
package com.obdalix.android.dataTypes.scanData;

import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandHistory;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.List;

public class BandHistory extends ProductProfile {
	
	/**
	 * Copied from LifeStyleBandHistory.getBuyType() by the factory; stays 0 when the first
	 * constructor is used.
	 */
	private int buy;
	private boolean recommended;
	/**
	 * Holds the list reference it is given; the factory passes whatever
	 * LifeStyleBandHistory.getUsers() returns.
	 */
	private List<User> users;
	
	public int getBuy() {
		return buy;
	}
	public List<User> getUsers() {
		return users;
	}
	public boolean isRecommended() {
		return recommended;
	}
	public void setBuy(int buy) {
		this.buy = buy;
	}
	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}
	public void setUsers(List<User> users) {
		this.users = users;
	}
	
	/**
	 * Food constructor without history data, so buy stays 0, recommended false and users null.
	 * Here categoryE comes before category in the parameter list, the reverse of the other food
	 * constructor, yet each still reaches the ProductProfile slot of the same name. A null
	 * dataType throws NullPointerException when it is unboxed to int.
	 */
	public BandHistory(String barcode, String nudgeID, String brandName,
			String productName, String energy, String fat, String saturatedFat,
			String carbohydrate, String sugar, String protein, String salt,
			String layer1Keyword, String layer2Keyword, String ingredients,
			String contain, String mayContain, String categories,
			String categoryId, String categoryE, String category,
			Integer dataType) {
		super(barcode, nudgeID, brandName, productName, energy, fat, saturatedFat,
				carbohydrate, sugar, protein, salt, layer1Keyword, layer2Keyword,
				ingredients, contain, mayContain, categories, categoryId, category,
				categoryE, dataType);
	}
	/**
	 * Food constructor used by the factory; its category, categoryE order matches ProductProfile's
	 * full food constructor.
	 */
	public BandHistory(String barcode, String nudgeID, String brandName,
			String productName, String energy, String fat, String saturatedFat,
			String carbohydrate, String sugar, String protein, String salt,
			String layer1Keyword, String layer2Keyword, String ingredients,
			String contain, String mayContain, String categories,
			String categoryId, String category, String categoryE,
			 int buy, boolean recommended, List<User> users,Integer dataType) {
		super(barcode, nudgeID, brandName, productName, energy, fat, saturatedFat,
				carbohydrate, sugar, protein, salt, layer1Keyword, layer2Keyword,
				ingredients, contain, mayContain, categories, categoryId, category,
				categoryE, dataType);
		this.buy = buy;
		this.recommended = recommended;
		this.users = users;
	}
	/**
	 * Cosmetic constructor: the eight cosmetic values go into the inherited cosmetic info, and the
	 * inherited nutrition info stays null.
	 */
	public BandHistory(String barcode, String nudgeID, String brandName,
			String productName, String sunDefense, String soothingAgents,
			String antioxidants, String moisturisers, String skinBrighteners,
			String antiAgeingAgents, String relevantFunctionNumber,
			String functionsTagging,
			String layer1Keyword, String layer2Keyword, String ingredients,
			String contain, String mayContain, String categories,
			 int buy, boolean recommended, List<User> users,Integer dataType) {
		super(barcode, nudgeID, brandName, productName, sunDefense, soothingAgents, antioxidants, moisturisers, skinBrighteners, antiAgeingAgents, relevantFunctionNumber,
				functionsTagging,
				layer1Keyword, layer2Keyword,
				ingredients, contain, mayContain, categories,
				dataType);
		this.buy = buy;
		this.recommended = recommended;
		this.users = users;
	}
    /**
     * Gives the same result as createBandHistoryWithType, to which it delegates.
     */
    public static BandHistory createBandHistory(LifeStyleBandHistory lifeStyleBandHistory){
    	return BandHistory.createBandHistoryWithType(lifeStyleBandHistory);
    }
	/**
	 * Nutrition info is checked first, so a profile carrying both kinds becomes a food entry
	 * tagged DATATYPE_FOOD (0). One with only cosmetic info becomes DATATYPE_SKIN (1), and one
	 * with neither yields null. The data type comes from this branch, not from the fetched
	 * profile's own getDataType().
	 */
	public static BandHistory createBandHistoryWithType(LifeStyleBandHistory lifeStyleBandHistory){
        // The result is used with no null check, so the lookup must return a profile for this
        // barcode.
        ProductProfile productProfile=DNAServerManager.scanWithResult(lifeStyleBandHistory.getBarcode());
        BandHistory bandHistory = null;
        if(productProfile.getNutInfo()!=null){
        	bandHistory=new BandHistory(productProfile.getBarcode(),productProfile.getNudgeID(),productProfile.getBrandName(),productProfile.getProductName(),productProfile.getNutInfo().getEnergy(),
        			productProfile.getNutInfo().getFat(),productProfile.getNutInfo().getSaturatedFat(),productProfile.getNutInfo().getCarbohydrate(),productProfile.getNutInfo().getSugar(),
        			productProfile.getNutInfo().getProtein(),productProfile.getNutInfo().getSalt(),productProfile.getLayer1Keyword(),
        			productProfile.getLayer2Keyword(),
        			productProfile.getIngredients(),productProfile.getContain(),productProfile.getMayContain(),productProfile.getCategories(),productProfile.getNutInfo().getCategoryid(),
        			productProfile.getNutInfo().getCategory(),productProfile.getNutInfo().getCategoryE(),lifeStyleBandHistory.getBuyType(),
        			lifeStyleBandHistory.isRecommend(),lifeStyleBandHistory.getUsers(),ProductProfile.ProductDataType.DATATYPE_FOOD.getValue());
        }else if(productProfile.getCosInfo()!=null){
        	// Reached only when the fetched profile has no nutrition info; no category id,
        	// category or categoryE is carried on this path.
        	bandHistory=new BandHistory(productProfile.getBarcode(),productProfile.getNudgeID(),productProfile.getBrandName(),productProfile.getProductName(),productProfile.getCosInfo().getSunDefense(),
        			productProfile.getCosInfo().getSoothingAgents(),productProfile.getCosInfo().getAntioxidants(),productProfile.getCosInfo().getMoisturisers(),
        			productProfile.getCosInfo().getSkinBrighteners(),productProfile.getCosInfo().getAntiAgeingAgents(),productProfile.getCosInfo().getRelevantFunctionNumber(),
        			productProfile.getCosInfo().getFunctionsTagging(),
        			productProfile.getLayer1Keyword(),productProfile.getLayer2Keyword(),
        			productProfile.getIngredients(),productProfile.getContain(),productProfile.getMayContain(),productProfile.getCategories(),lifeStyleBandHistory.getBuyType(),
        			lifeStyleBandHistory.isRecommend(),lifeStyleBandHistory.getUsers(),ProductProfile.ProductDataType.DATATYPE_SKIN.getValue());
        	}
		return bandHistory;
		
   }

}
