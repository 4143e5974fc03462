package com.dalleria.ks2;

import java.io.Serializable;

public class KSDerType implements Serializable {
  public int    ret = 0;
  public int    len = 0;
  public int    num = 0;          // if integer
  public int    spec = 0;         // if context specific type
  public int    unusedBit = 0;    // if bit string
  public byte[] dest = null;
  public boolean bool = false;
}
