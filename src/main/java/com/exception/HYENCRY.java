/*
 * Encodes a short alphanumeric string as character pairs framed by two random marker characters,
 * and decodes such pairs. encode shifts each character by mod, the character sum modulo 26, and
 * splits it into a letter remainder and a digit quotient. decode reads the markers, whose
 * difference is mod, and rebuilds each character from its pair.
 */
package com.exception;

public class HYENCRY {
	public static String decode(String ciphertext) {
		int iEnd;
		int ihypx2;
		char hyp1,hyp2,hypx1,hypx2;
		String decodestr="";
		if( ciphertext.length() < 1) 
		   return "";
		hyp1=ciphertext.charAt(0);
		hyp2=ciphertext.charAt(ciphertext.length()-1);
		ciphertext=ciphertext.substring(1,ciphertext.length()-1);
		iEnd = ciphertext.length();
		int i3i = 0;
		// Pairs are read from the end, matching encode's prepending, with their order alternating;
		// a lone leftover character is skipped.
		while( iEnd > 1)
		{ 
		  i3i++;
		  if(i3i%2==1) {
		    hypx1 = ciphertext.charAt(iEnd - 2);
		    hypx2 = ciphertext.charAt(iEnd - 1);
		  } else {
		    hypx2 = ciphertext.charAt(iEnd - 2);
		    hypx1 = ciphertext.charAt(iEnd - 1);
		  } 
		  ihypx2 = hypx2 -97;
		  // The character is quotient*26 + remainder - mod. For 'a' in "abc" (mod 8), the pair
		  // gives 4*26 + 1 - 8 = 97.
		  decodestr=decodestr+String.valueOf((char)((hypx1-hyp1)*26 + ihypx2 - (hyp2 - hyp1)));
		  if(iEnd > 1) iEnd -= 2;
		}
		return decodestr;
	  }
	public static String encode(String srcstr) {
		int i,ilen, l, j, mod, n;
		char hyp1,hypx2,hyp2;
		String ciphertext="",hypx2at="",hypx1at="",hypstr="",hyp2x2at,hyp1x1at;
		srcstr=srcstr.trim();
		ilen=srcstr.length();
		// Input that is outside 3 to 30 characters after trimming, or that holds anything but
		// ASCII letters and digits, yields an empty string.
		if(ilen < 3) 
		  return "";
		if(ilen > 30) 
		  return "";
		hyp1=srcstr.charAt(0);
		if(hyp1 > 'z' || (hyp1 > 'Z' && hyp1 < 'a') || hyp1 < '0' || (hyp1 > '9' && hyp1 < 'A') ) 
		  return "";
  	    mod = 0;		
		for(i=0;i < srcstr.length();i++)
		{
		  hyp2 = srcstr.charAt(i);
		  if(hyp2 > 'z' || (hyp2 > 'Z' && hyp2 < 'a') || hyp2 < '0' || (hyp2 > '9' && hyp2 < 'A') ) 
			return "";
		  mod+=hyp2;	
		}
		mod%=26;
		n=mod;
		// For "abc", mod is 294 % 26 = 8. 'a' then becomes (97+8) % 26 = 1, letter 'b', with
		// quotient (105-1)/26 = 4.
		for (i = 0;i < srcstr.length(); i++) {
			l=srcstr.charAt(i)+mod;
			l%=26;
		    j = srcstr.charAt(i)+mod-l;
			j/=26;
			if(j>n) n = j;
		    hypx1at=hypx1at+","+String.valueOf((char)(l+'a'));
		    hypx2at=hypx2at+","+String.valueOf(j);
		}
		hypx1at=hypx1at.substring(1,hypx1at.length());
		hypx2at=hypx2at.substring(1,hypx2at.length());
		// n falls below 26 minus the larger of mod and the biggest quotient, so hyp2 = n + mod +
		// 96 and each shifted digit stay at most 'y'.
		n = (int)(Math.random()*((double)(26-n)));
		hyp1=(char)(n+96);
		hyp2=(char)(n+mod+96);
		// Quotients are single digits (at most 147/26 = 5), so each comma-joined entry spans two
		// characters; each becomes a character offset from hyp1.
		while(!hypx2at.equals("") ) {
		  hypx2 = hypx2at.charAt(0);
		  if(hypx2at.length() < 3 ) {
		    i = hypx2at.substring(0,hypx2at.length()).length();
		    hypx2at = "";
		    hypstr = hypstr + ","+String.valueOf((char)(Integer.parseInt(String.valueOf(hypx2))+hyp1));
		  } else {  
		    hypx2at = hypx2at.substring(2,hypx2at.length());
            hypstr = hypstr + ","+String.valueOf((char)(Integer.parseInt(String.valueOf(hypx2))+hyp1));
		  }
		}
		hypstr = hypstr.substring(1, hypstr.length());
		hypx2at = hypstr;
		hyp2x2at = hypx2at;
		hyp1x1at = hypx1at;
		n = 0;
		// Entries are prepended, so the first character's pair ends up last; odd rounds put the
		// digit character first and even rounds the letter.
		while(true) {
		  if( hyp2x2at.equals("") || hyp1x1at.equals("") )
			  break;
		  n++;
		  if(n%2 ==1) 
		  {
		    i=hyp2x2at.indexOf(",");
	        j=hyp1x1at.indexOf(",");
  		    if(i != -1 )
		    {
		      if(j == -1)
			  j = hyp1x1at.length();
		      ciphertext=hyp2x2at.substring(0,i)+hyp1x1at.substring(0,j)+ciphertext;
		      hyp2x2at=hyp2x2at.substring(i+1, hyp2x2at.length()-i+1);
		      hyp1x1at=hyp1x1at.substring(j+1, hyp1x1at.length()-j+1);
		    }	
			else {
			  ciphertext=hyp2x2at+hyp1x1at+ciphertext;
			  break;
			}
		  } else {
		    i=hyp2x2at.indexOf(",");
	        j=hyp1x1at.indexOf(",");
  		    if(i != -1 )
		    {
		      ciphertext=hyp1x1at.substring(0,i)+hyp2x2at.substring(0,j)+ciphertext;
		      hyp2x2at=hyp2x2at.substring(i+1, hyp2x2at.length()-i+1);
		      hyp1x1at=hyp1x1at.substring(j+1, hyp1x1at.length()-j+1);
		    }	else {
			  ciphertext=hyp1x1at+hyp2x2at+ciphertext;
			  break;
  		    }
		  } 
		}
		ciphertext= hyp1 + ciphertext +hyp2;
		return ciphertext ;
	  }
	public static void main(String[] args) {
		    System.out.println(decode(""));
	  }
}
