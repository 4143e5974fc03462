/*
 * Parses a DER-encoded certificate policies value: an outer SEQUENCE of policy entries, each
 * holding a policy OID and an optional SEQUENCE of qualifiers. Every d-method takes a start offset
 * and returns the number of bytes it consumed, so callers advance by adding that result. The
 * fields keep only the last policy OID, qualifier OID and IA5String qualifier seen, because each
 * later entry overwrites them.
 */
package com.dalleria.mvaccine.crypto;

public class KSCertificatePolicies 
{
  public KSDer der = new KSDer();
  byte[] policyIdentifier = null;

  byte[] policyQualifierId = null;
  
  byte[] cPSuir				= null;
  
  int ret;

  /**
   * Parses from offset 0 and keeps the total consumed byte count in ret.
   */
  public KSCertificatePolicies( byte[] pSrc )
    throws KSException
  {
    ret = dCertificatePolicies(pSrc, 0);
  }

  public int dCertificatePolicies(byte[] pSrc, int start)
    throws KSException
  {
    int pos = start;
    KSDerType derType = der.dSEQUENCE(pSrc, pos);
    // For dSEQUENCE, ret is the header length and len the content length, so data is the whole
    // element's size. The loop stops once that many bytes are consumed, and it always runs at
    // least once.
    int data = derType.ret + derType.len;

    pos += derType.ret;
    do {
      pos += dPolicyInformation(pSrc, pos);
      if (pos < 0) {
        throw new KSException("Invalid parse");
      }
    }
    while (pos - start < data);

    return pos - start;
  }

  public int dPolicyInformation(byte[] pSrc, int start)
    throws KSException
  {
    int pos = start;
    KSDerType derType = der.dSEQUENCE(pSrc, pos);
    int data = derType.ret + derType.len;

    pos += derType.ret;
    pos += dCertPolicyId(pSrc, pos);
    // An entry holding only an OID ends here, with no qualifier SEQUENCE after it.
    if (pos - start >= data) {
      return pos - start;
    }
    KSDerType qualifiers = der.dSEQUENCE(pSrc, pos);
    // the loop bound pairs the qualifier header length with the outer content length
    data = qualifiers.ret + derType.len;

    pos += qualifiers.ret;
    do {
      pos += dPolicyQualifierInfo(pSrc, pos);
      if (pos < 0) {
        throw new KSException("Invalid parse");
      }
    }
    while (pos - start < data);

    return pos - start;
  }

  public int dCertPolicyId(byte[] pSrc, int start)
    throws KSException
  {
    int pos = start;

    // For OBJECT IDENTIFIER, ret spans the whole element while dest holds the len value bytes,
    // unlike dSEQUENCE, where ret is only the header.
    KSDerType derType = der.dOBJECTIDENTIFIER(pSrc, pos);
    policyIdentifier = new byte[derType.len];

    System.arraycopy(derType.dest, 0, policyIdentifier, 0, derType.len);

    pos += derType.ret;

    return pos - start;
  }

  public int dPolicyQualifierInfo(byte[] pSrc, int start)
    throws KSException
  {
    int pos = start;

    // Only the qualifier SEQUENCE header is skipped here; its OID and then its qualifier value are
    // read in that order.
    pos += der.dSEQUENCE(pSrc, pos).ret;
    pos += dPolicyQualifierId(pSrc, pos);
    pos += dQualifier(pSrc, pos);

    return pos - start;
  }

  public int dPolicyQualifierId(byte[] pSrc, int start)
    throws KSException
  {
    int pos = start;

    KSDerType derType = der.dOBJECTIDENTIFIER(pSrc, pos);
    policyQualifierId = new byte[derType.len];

    System.arraycopy(derType.dest, 0, policyQualifierId, 0, derType.len);

    pos += derType.ret;

    return pos - start;
  }

  public int dQualifier(byte[] pSrc, int start)
    throws KSException
  {
    int pos = start;
    int tag = der.cint(pSrc[pos]);

    // Tag 22 is read as an IA5String and its bytes are kept in cPSuir. Tag 48 is a SEQUENCE that
    // is skipped whole by adding its header and content lengths. Any other tag throws.
    if (tag == 22) {
      KSDerType derType = der.dIA5STRING(pSrc, pos);
      cPSuir = new byte[derType.len];

      System.arraycopy(derType.dest, 0, cPSuir, 0, derType.len);

      pos += derType.ret;

      return pos - start;
    }
    if (tag != 48) {
      throw new KSException("Tag is not Qualifier");
    }

    KSDerType derType = der.dSEQUENCE(pSrc, pos);
    pos += derType.ret;
    pos += derType.len;

    return pos - start;
  }
}
