/*
 * Lists the header variants a screen can request. Black headers come with or without a back
 * control or with an add-friend action, and white headers are named after the screen they serve.
 * The constants carry no values, so code relying on ordinal() or values() sees declaration order,
 * which shifts if a constant is inserted.
 */
package com.obdalix.android.dataTypes.scanData;

public class DNAHeaderType {
	public enum HeaderType{
		DNAHeaderType_Black_WithBack,
		DNAHeaderType_Black_WithoutBack,
		DNAHeaderType_Black_AddFriend,
		
		DNAHeaderType_White_Login,
		DNAHeaderType_White_Signup,
		DNAHeaderType_White_Allergens,
		DNAHeaderType_White_Diary,
		
		DNAHeaderType_White_DNAReport,
		DNAHeaderType_White_DNAReportDetail,
		DNAHeaderType_White_DNAReportCat,
		DNAHeaderType_White_Scan,
		
		DNAHeaderType_White_ProductDetail,
		DNAHeaderType_White_ProductDetail_Alternatives,
		DNAHeaderType_White_ProductDetail_ShoppingBasket,
		
		DNAHeaderType_White_FriendsList,
		
		DNAHeaderType_White_More,
		DNAHeaderType_White_More_FriendsList,
		DNAHeaderType_White_Friend_Preview,
		DNAHeaderType_White_Friend_Edit,
		
		DNAHeaderType_White_ShoppingBasket,
		DNAHeaderType_White_ShoppingBasketExtra,
		DNAHeaderType_White_ShoppingBasketBreakdown,
		
		DNAHeaderType_White_AboutThisApp,
		
		DNAHeaderType_White_Webview,
		
		DNAHeaderType_White_Style_0,
		DNAHeaderType_White_Style_1;

		
	}
}
