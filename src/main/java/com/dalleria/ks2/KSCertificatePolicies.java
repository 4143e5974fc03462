/*
 * Parses a DER-encoded certificate policies value: an outer SEQUENCE of PolicyInformation entries,
 * each holding a policy OID and an optional SEQUENCE of qualifiers. The parse runs in the
 * constructor, and the fields hold the policy OID, qualifier OID and CPS URI from the entries
 * parsed. Each d* method takes the buffer and a start offset and returns the number of bytes it
 * consumed, so each caller advances its own offset by that count. The KSDer helper reports a
 * header size (ret) and a content length (len) for every tag. Fields are overwritten on each
 * entry, so with several policies the last values parsed remain.
 */
package com.dalleria.ks2;

public class KSCertificatePolicies {
    /**
     * Decoder shared by every parse step below.
     */
    public KSDer der = new KSDer();

    byte[] policyIdentifier = null;
    byte[] policyQualifierId = null;
    byte[] cPSuir = null;
    /**
     * Total bytes consumed by the constructor's parse.
     */
    int ret;

    public KSCertificatePolicies(byte[] value) throws KSException {
        // A malformed value surfaces as KSException from the constructor itself.
        ret = dCertificatePolicies(value, 0);
    }

    public int dCertificatePolicies(byte[] certificatePolicies, int ofs) throws KSException { //constructed
        KSDerType certificatePoliciesTypeList = der.dSEQUENCE(certificatePolicies, ofs); //constructed

        int certificatePoliciesLen = certificatePoliciesTypeList.len;
        int certificatePoliciesRet = certificatePoliciesTypeList.ret;
        // First PolicyInformation starts right after the outer SEQUENCE header.
        int policyInformationOfs = ofs + certificatePoliciesRet; //constructed

        //certificatePolicies = PolicyInformation + ...;
        do {
            // The do-while parses at least one entry, then stops once consumed bytes reach header
            // plus content; e.g. a 2-byte header and length 30 stop the loop at 32.
            int policyInformationRet = dPolicyInformation(certificatePolicies, policyInformationOfs);
            policyInformationOfs += policyInformationRet;
            // The offset only grows, so a negative value can only come from int overflow of the
            // running sum.
            if (policyInformationOfs < 0)
                throw new KSException("Invalid parse");

        } while (policyInformationOfs - ofs < certificatePoliciesRet + certificatePoliciesLen);

        return policyInformationOfs - ofs;
    }

    public int dPolicyInformation(byte[] policyInformation, int ofs) throws KSException { //constructed
        KSDerType policyInformationList = der.dSEQUENCE(policyInformation, ofs); //constructed

        int policyInformationLen = policyInformationList.len;
        int policyInformationRet = policyInformationList.ret;
        int policyInformationOfs = ofs + policyInformationRet;

        int certPolicyIdRet = dCertPolicyId(policyInformation, policyInformationOfs);
        policyInformationOfs += certPolicyIdRet;

        // With no qualifiers the entry ends after the OID; e.g. a 2-byte header, length 11 and an
        // 11-byte OID element give 13 consumed and return here.
        if (policyInformationOfs - ofs >= policyInformationRet + policyInformationLen)
            return policyInformationOfs - ofs;

        //policyQualifiers(Optional)
        KSDerType policyQualifiersTypeList = der.dSEQUENCE(policyInformation, policyInformationOfs); //constructed
        int policyQualifiersLen = policyQualifiersTypeList.len;
        int policyQualifiersRet = policyQualifiersTypeList.ret;
        policyInformationOfs += policyQualifiersRet;

        // An empty qualifiers SEQUENCE skips the loop entirely.
        if (policyQualifiersLen > 0) {
            do {
                //PolicyQualifierInfo = { PolicyQualifierId, Qualifier } where Qualifier = ANY DEFINED BY = PolicyQualifierInfo oid;
                int policyQualifierInfoRet = dPolicyQualifierInfo(policyInformation, policyInformationOfs);
                policyInformationOfs += policyQualifierInfoRet;
                if (policyInformationOfs < 0)
                    throw new KSException("Invalid parse");

            } while (policyInformationOfs - ofs < policyQualifiersRet + policyInformationLen);
        }
        return policyInformationOfs - ofs;
    }

    public int dCertPolicyId(byte[] certPolicyId, int ofs) throws KSException { //primitive
        KSDerType certPolicyIdParse = der.dOBJECTIDENTIFIER(certPolicyId, ofs); //primitive

        // Copies len bytes of decoded content into a fresh array held by this object.
        policyIdentifier = new byte[certPolicyIdParse.len];
        System.arraycopy(certPolicyIdParse.dest, 0, policyIdentifier, 0, certPolicyIdParse.len);
        // Callers advance by ret alone for primitive elements, while SEQUENCE steps here add len
        // as well to pass the content.
        return certPolicyIdParse.ret;
    }

    public int dPolicyQualifierInfo(byte[] policyQualifierInfo, int ofs) throws KSException { //constructed
        KSDerType policyQualifierInfoList = der.dSEQUENCE(policyQualifierInfo, ofs); //constructed
        int policyQualifierInfoRet = policyQualifierInfoList.ret;
        int policyQualifierInfoOfs = ofs + policyQualifierInfoRet;

        int policyQualifierIdRet = dPolicyQualifierId(policyQualifierInfo, policyQualifierInfoOfs);
        policyQualifierInfoOfs += policyQualifierIdRet;

        int qualifierRet = dQualifier(policyQualifierInfo, policyQualifierInfoOfs);
        policyQualifierInfoOfs += qualifierRet;

        return policyQualifierInfoOfs - ofs;
    }

    public int dPolicyQualifierId(byte[] policyQualifierId, int ofs) throws KSException { //primitive
        KSDerType policyQualifierIdParse = der.dOBJECTIDENTIFIER(policyQualifierId, ofs); //primitive
        this.policyQualifierId = new byte[policyQualifierIdParse.len];
        System.arraycopy(policyQualifierIdParse.dest, 0, this.policyQualifierId, 0,
                policyQualifierIdParse.len);

        return policyQualifierIdParse.ret;
    }

    public int dQualifier(byte[] qualifier, int ofs) throws KSException {
        // Peeks at the tag byte without advancing; the chosen branch decodes from the same offset.
        // Tag 22 is the DER IA5String tag and 48 the SEQUENCE tag.
        int qualifierParse = der.cint(qualifier[ofs]);
        int qualifierOfs = ofs;

        switch (qualifierParse) {
            case 22: // cPSuri (IA5String)
                KSDerType cPSuriParse = der.dIA5STRING(qualifier, qualifierOfs); //primitive
                qualifierOfs += cPSuriParse.ret;
                cPSuir = new byte[cPSuriParse.len];
                System.arraycopy(cPSuriParse.dest, 0, cPSuir, 0, cPSuriParse.len);
                break;
            case 48: // userNotice (SEQUENCE), skipped
                KSDerType userNoticeParse = der.dSEQUENCE(qualifier, qualifierOfs); //constructed
                qualifierOfs += userNoticeParse.ret;
                // A userNotice is skipped whole by adding header and content length; e.g. header 2
                // and length 40 advance 42 bytes.
                qualifierOfs += userNoticeParse.len;
                break;
            // Any other tag aborts the whole certificate policies parse.
            default:
                throw new KSException("Tag is not Qualifier");
        }
        return qualifierOfs - ofs;
    }
}
