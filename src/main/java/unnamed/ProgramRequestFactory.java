/*
 * Builds an active program request whose visibility list widens with the user's role and whose
 * featured flag follows the boolean.
 */
package unnamed;

import com.cisco.salesenablement.database.ProgramRequest;

import java.util.ArrayList;

public class ProgramRequestFactory implements ContentConstants {

	public ProgramRequest createProgramRequest(String appid,String apptoken,String userid,boolean isFeatured) {

		ProgramRequest request = new ProgramRequest();
		request.setAppid(appid);
		request.setApptoken(apptoken);
		request.setUserid(userid);
		request.setActive("1");

		// Employees see emp, partners and guests; partners see partners and guests; any other role
		// sees only its own key.
		ArrayList<String> visibility = new ArrayList<String>(); 
		final String uRole = AppState.getUserRoleKey();

		//if user is Employee add Emp,Partner,Guest roles
		if(uRole.equalsIgnoreCase("emp")){
			visibility.add("emp");
			visibility.add("partners");	
			visibility.add("guests");
		}
		else if(uRole.equalsIgnoreCase("partners")){
			//add Partner, Guest roles
			visibility.add("partners");	
			visibility.add("guests");
		}else{
			//Add specific role
			visibility.add(uRole);
		}

		request.setVisibility(visibility);

		// Featured requests send "1" and all others send "10".
		final String feutured = isFeatured ? "1" :"10";
		request.setFeatured(feutured);

		return request;
	}

}
